/*
 * Paged list of points of interest for one service type, with keyword search and a switch to the
 * map screen. The service type comes from the ServerTypeBO extra, and the coordinates come from
 * the last known location or from saved city values. Each load runs a ProgressTask with a
 * PoiLoadCallback, which reads keyword, startId and coordinates from this activity and writes
 * results back into poiItems and startId; this is why those fields are package-private.
 * startLoadTask cancels any running task first, so a new load replaces the running one.
 * startSearch resets the cursor and the list before loading.
 */
package cn.com.pelrara.publicinspect.convenienceservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.ProgressTask;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.generalsearch.MapActivity;
import cn.com.pelrara.publicinspect.serverprovider.ServerType;
import cn.com.pelrara.publicinspect.widget.XListView;
import cn.com.pelrara.publicinspect.widget.RefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServicePOIItemListActivity extends MapActivity implements View.OnClickListener,RefreshListener{
	private static String TAG = "[WorkGuideProcessListActivity]";

	private TextView titleView;
	private Button backButton,searchButton,mapButton;
	ImageView clearButton;
	private EditText searchEdit;
	XListView listView2;
	ServicePOIItemListAdapter adapter;
	private ProgressTask loadTask;
	
	/**
	 * Shared result list: the adapter, the load callback and the map Intent all use this same
	 * instance.
	 */
	List poiItems = new ArrayList();
	String keyword = "";// 搜索关键字
	/**
	 * Paging cursor sent as startID: 0 for a fresh search, otherwise the row number of the last
	 * loaded item.
	 */
	int startId = 0;
	ServerType serverType = new ServerType();
	/**
	 * Kept as strings because they go straight into the request XML.
	 */
	String latitude="",longitude = "";//经纬度
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_server_item_list_fragment);
		
		titleView = (TextView) findViewById(R.id.news_edit_text);
		backButton = (Button) findViewById(R.id.back);
		searchButton = (Button) findViewById(R.id.btn_search);
		clearButton = (ImageView)findViewById(R.id.btn_cancel);
		searchEdit = (EditText)findViewById(R.id.tel_edit);
		listView2 = (XListView) findViewById(R.id.list);
		mapButton = (Button)findViewById(R.id.map);
		
        //从Intent获取服务类型参数
        Intent it = getIntent();
        if(it != null){
        	Serializable serializableObj = it.getSerializableExtra("ServerTypeBO");
    		if(serializableObj != null){
    			serverType = (ServerType) serializableObj;
    		}
        }
        
        //获取经纬度
        if(locateService == null ||locateService.getLastLocation() == null){
        	// Without a location fix the saved city coordinates are used, falling back to -1 when
        	// none were saved.
        	latitude = SharedPrefTool.getValue("SP_LOCATE_CITY", "LOCATE_CITY_LATITUDE", "-1");
        	longitude = SharedPrefTool.getValue("SP_LOCATE_CITY", "LOCATE_CITY_LONGITUDE", "-1");
        }else{
        	// Degrees are scaled by 1E6 and truncated to int, so 31.5 becomes 31500000.
        	latitude = (int)(locateService.getLastLocation().getLatitude() * 1E6)+"";
        	longitude = (int)(locateService.getLastLocation().getLongitude() * 1E6)+"";
        }
        
		listView2.setPullLoadEnable(true);
		listView2.setXListViewListener(this);
		
		adapter = new ServicePOIItemListAdapter(this, poiItems);
		listView2.setAdapter(adapter);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		
		titleView.setText(serverType.getAddress());
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		
		// Requested after the adapter and listener are in place, since the load callback writes
		// into adapter and listView2.
		listView2.startLoadMore();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart("ServicePOIItemListActivity");
		PageTracker.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd("ServicePOIItemListActivity");
		PageTracker.onPause(this);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back goes through closePage so a running load is cancelled before the page finishes.
			// Returning true stops the default handling.
			closePage();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		try{
			switch (v.getId()) {
			case R.id.back:
				closePage();
				break;
			case R.id.btn_cancel:
				// Clearing the text and then running startSearch reloads the list with an empty
				// keyword.
				searchEdit.setText("");
				clearButton.setVisibility(View.GONE);
				startSearch();
				break;
			case R.id.btn_search:
				startSearch();
				break;
				
			case R.id.map:
				//转到地图模式
				Intent it = new Intent(ServicePOIItemListActivity.this, ServicePOIMapActivity.class);
				it.putExtra("ServerTypeBO", serverType);
				// The ArrayList of PoiItem can be cast to Serializable because both are
				// serializable.
				it.putExtra("POIDATA", (Serializable)poiItems);
				startActivity(it);
				break;
			}
		}catch(Exception exc){
		}
	}
	
	/**
	 * 关闭页面
	 */
	private void closePage() {
		listView2.stopRefresh();
		listView2.stopLoadMore();
		cancelLoadTask();
		this.finish();
	}

	@Override
	public void onRefresh() {
		LogUtil.logDebug(TAG, "refresh");
		// Pull-to-refresh only stops the indicators and cancels any running load; it starts no new
		// request.
		listView2.stopRefresh();
		listView2.stopLoadMore();
		if(loadTask != null && !loadTask.isCancelled()){
			loadTask.cancel(true);
		}
	}

	@Override
	public void onLoadMore() {
		startLoadTask();
	}
	
	/**
	 * 开始搜索
	 */
	private void startSearch() {
		keyword = searchEdit.getText().toString().trim();
		// Resetting startId and clearing the list before loading makes the first page replace old
		// results instead of appending to them.
		startId = 0;
		poiItems.clear();
		adapter.setData(poiItems);
		adapter.notifyDataSetChanged();
		
		startLoadTask();
		
	}
	
	/**
	 * 取消后台加载操作
	 */
	private void cancelLoadTask() {
		if(loadTask != null && !loadTask.isCancelled()){
			loadTask.cancel(true);
			// loadTask is set to null only when this method did the cancelling. An already
			// cancelled task stays referenced until the next startLoadTask replaces it.
			loadTask = null;
		}
	}
	
	private void startLoadTask(){
		cancelLoadTask();
		// A fresh task and callback are made each time, because the old task has been cancelled or
		// has finished.
		loadTask = new ProgressTask(this);
		loadTask.setCallback(new PoiLoadCallback(this));
		loadTask.execute();
	}
	
}
