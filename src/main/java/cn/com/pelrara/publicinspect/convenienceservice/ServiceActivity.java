/*
 * Entry screen of the convenience service, built on MapActivity. It reuses the title bar's
 * pull_img button as a search button, which opens ServerListActivity after setting the static
 * ServerListMode.mode to 1.
 */
package cn.com.pelrara.publicinspect.convenienceservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.generalsearch.MapActivity;
import cn.com.pelrara.publicinspect.serverprovider.ServerListActivity;
import cn.com.pelrara.publicinspect.serverprovider.ServerListMode;

/**
 * 便民服务主页面，点击搜索进入服务列表
 */
public class ServiceActivity extends MapActivity implements View.OnClickListener{

	private Button btnSearch;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// There is no setContentView call here, so pull_img is looked up in whatever layout
		// super.onCreate installed.
		btnSearch = (Button)super.findViewById(R.id.pull_img);
		super.buildTitle("便民服务", true,"返回");
		btnSearch.setVisibility(View.VISIBLE);
		btnSearch.setText("搜索");
		btnSearch.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end reporting is paired with resume and pause, so each visible span is
		// tracked once.
		PageTracker.onPageStart("ServiceActivity");
		PageTracker.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd("ServiceActivity");
		PageTracker.onPause(this);
	}

	@Override
	public void onClick(View v) {
		try{
			switch (v.getId()) {
			case R.id.btn_search:
			case R.id.pull_img:
				Intent intent = new Intent(ServiceActivity.this,ServerListActivity.class);
				// The static mode is set before startActivity, so it already holds 1 when the list
				// screen is created.
				ServerListMode.mode = 1;
				startActivity(intent);
				break;
			}
		}catch(Exception exc){
		}
		
	}
}
