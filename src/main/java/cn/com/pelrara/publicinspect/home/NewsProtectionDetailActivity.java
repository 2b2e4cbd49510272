/*
 * Shows a titled list of units, each with a phone number, for the public affairs or environment
 * category. onCreate reads the category, sub-type and title extras and rejects any other category.
 * It then binds the views and starts LoadProtectionTask. fillUnitViews turns whatever
 * protectionUnits holds into one row per entry, and onDestroy cancels the task.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;

import java.util.ArrayList;

//环保监察（环保列表）&城市管理（执法单位）
public class NewsProtectionDetailActivity extends Activity {
	private Button backButton;
	private TextView titleView;
	LinearLayout unitListLayout;
	private AsyncTask loadTask;
	ViewGroup topLayout;
	ProgressBarWithText loadingProgress;
	TextView hintView;
	private String TAG = "[NewsMainTypeListActivity]";
	/**
	 * Elements are cast to HomeNews in fillUnitViews, so only HomeNews may be added.
	 */
	ArrayList protectionUnits = new ArrayList();
	int mainTypeId = ReportType.NONE;
	/**
	 * Stays CODE_0 when the subTypeID extra is absent.
	 */
	int subTypeId = HomeConstants.CODE_0;
	private String titleName = "";

	//填充单位及电话列表
	void fillUnitViews() {
		// A null or empty list adds no rows; otherwise each entry becomes a row showing
		// getReportTag as the unit and getCellPhone as the phone, in list order.
		if (protectionUnits != null && protectionUnits.size() > 0) {
			for (int i = 0; i < protectionUnits.size(); i++) {
				LinearLayout unitView = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.news_protection_item, null);
				// The row's view id is its index in protectionUnits.
				unitView.setId(i);
				TextView unitText = (TextView) unitView.findViewById(R.id.unit);
				((TextView) unitView.findViewById(R.id.phone)).setText(((HomeNews) protectionUnits.get(i)).getCellPhone());
				unitText.setText(((HomeNews) protectionUnits.get(i)).getReportTag());
				unitListLayout.addView(unitView);
			}
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_protection_detail);
        
        Intent intent = getIntent();
        mainTypeId = intent.getIntExtra("mainTypeID", ReportType.NONE);
        subTypeId = intent.getIntExtra("subTypeID", HomeConstants.CODE_0);
		titleName = intent .getStringExtra("titleName" );
		
		   
        // Any category other than these two shows an error toast and closes the screen.
        if (!(mainTypeId == ReportType.PUBLIC_AFFAIRS || mainTypeId == ReportType.ENVIRONMENT)){
        	Toast.makeText(this, "内容类型错误！", Toast.LENGTH_SHORT).show();
        	finish();
        }
        
        topLayout = (ViewGroup)findViewById(R.id.protection_top);
        backButton = (Button)findViewById(R.id.protection_backButton);
        titleView = (TextView)findViewById(R.id.protection_title);    
        unitListLayout = (LinearLayout) findViewById(R.id.protection_unitLL);
        loadingProgress = (ProgressBarWithText) findViewById(R.id.protection_pross);
        hintView = (TextView) findViewById(R.id.protection_hint);

        if(titleName!=null && !titleName.equals("")){
        	titleView.setText(titleName);
        }
      
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				finish();
 			}
 		});

        // Started last, after all views are bound and the title is set.
        loadTask = new LoadProtectionTask(this);
		loadTask.execute(new Void[0]);

	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		 PageTracker.onPageStart("NewsProtectionDetailActivity");
		PageTracker.onResume(this);
	}
	
	public void onPause()
	{
		super.onPause();
		 PageTracker.onPageEnd("NewsProtectionDetailActivity");
		 PageTracker.onPause(this);
	}
	
	@Override
	   public void onDestroy() {
	       super.onDestroy();
	       if(loadTask != null){
	           // cancel(true) may interrupt the running work; clearing the field keeps a finished
	           // screen from holding the task.
	           loadTask.cancel(true);
	           loadTask = null;
	       }
	   }
}
