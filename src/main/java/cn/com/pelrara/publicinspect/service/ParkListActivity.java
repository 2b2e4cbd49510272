/*
 * Lists parking lots: onCreate starts ParkListLoadTask, whose background step calls fetchParkList
 * to download JSON and map it to a list, and whose posted runnables show progress and then the
 * result. onDestroy cancels the task.
 */
package cn.com.pelrara.publicinspect.service;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.HttpUtils;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class ParkListActivity extends Activity {
	
	ViewGroup topView;
	ProgressBarWithText progressBar;
	TextView failView;
	ListView listView;
	
	private Button backButton;
	public static String url = "http://203.0.113.10/MobileServer/public/getParks?minX=116&minY=39.2&maxX=117&maxY=39.9&userID=1";
	private AsyncTask loadTask;
	/**
	 * Shared Gson instance that leaves HTML characters unescaped and reads dates in year-month-day
	 * hour:minute:second form.
	 */
	private static final Gson MAPPER = new GsonBuilder().disableHtmlEscaping().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	
	List parkList;
	ParkListAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_list_activity);
		topView = (ViewGroup)findViewById(R.id.park_top);
		backButton = (Button)findViewById(R.id.park_backButton);
		progressBar = (ProgressBarWithText)findViewById(R.id.park_overtimepross);
		failView = (TextView)findViewById(R.id.park_data_fail);
		listView = (ListView)findViewById(R.id.park_listview);
		
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		loadTask = new ParkListLoadTask(this);
		loadTask.execute();
	}
	
	final List fetchParkList(){
		List parkList = null;
		
		try{
			String response = HttpUtils.fetch(url, "utf-8");
			LogUtil.logDebug(TAG, "从服务器获取到停车场列表信息:" + response);
			
			// The root must be a JSON object; anything else throws, ends in the catch and returns
			// null.
			JsonElement tree = JsonParser.parseReader(new StringReader(response));
			JsonElement data = tree.getAsJsonObject().get("data");
			
			// Only an object-valued data field is searched, and its entry named list is
			// deserialized with the type from ParkListLoader. When data or list is missing or
			// null, the method returns null, just as on failure. For example, {"data":{"list":[]}}
			// gives an empty list, while {"data":{}} gives null.
			if (data != null && !data.isJsonNull() && data.isJsonObject()){
				JsonElement listNode;
				Type type;
				for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject().entrySet()){
					if (entry.getKey().equals("list")){
						listNode = entry.getValue();
						if (listNode != null && !listNode.isJsonNull()){
							type = new ParkListLoader(this).getType();
							parkList = MAPPER.fromJson(entry.getValue(), type);
						}
					}
				}
			}
		} catch (Exception e){
			LogUtil.logWarning(TAG, e.toString());
			parkList = null;
		}
		
		return parkList;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		// cancel(true) may interrupt the download; the field is cleared afterwards.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	private static final String TAG = "[ParkListActivity]";
}
