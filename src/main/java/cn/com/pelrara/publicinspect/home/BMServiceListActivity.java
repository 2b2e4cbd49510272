/*
 * Shows the service sub-categories for the sub-type ID passed in the launching intent. onCreate
 * picks a screen title from that ID, wires the back button, and starts LoadListTask with this
 * activity. showTypeList turns the ListItem objects in items into tappable rows inside listLayout.
 * Each row's ServiceItemClickListener reads mainTypeId and subTypeId from this activity when it
 * opens the child list. onResume and onPause report page start and end to PageTracker.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;

public class BMServiceListActivity extends Activity {

	private Button backButton;
	private TextView titleView;
	LinearLayout listLayout;
	AsyncTask loadTask;
	/**
	 * Set to ReportType.SERVICE and not reassigned in this class. It decides the ICONLESS check in
	 * showTypeList and is forwarded as mainTypeID by ServiceItemClickListener.
	 */
	int mainTypeId = ReportType.SERVICE;;
	int subTypeId = -1;
	private String tag = "[BMServiceListActivity]";
	private String title = "服务";
	ArrayList items = null;

	// 根据加载到的服务类型生成列表项
	void showTypeList() {
		// items must already be non-null here. Each row's view id is its index in items, and its
		// listener is bound to that row's own ListItem. The icon view ends up GONE for every row,
		// whichever branch runs.
		for (int i = 0; i < items.size(); i++) {
			ListItem item = (ListItem) items.get(i);
			RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.news_type_item, null);
			itemLayout.setId(i);
			ImageView iconView = (ImageView) itemLayout.findViewById(R.id.news_type_icon);
			iconView.setVisibility(View.GONE);
			if (mainTypeId == ReportType.ICONLESS) {
				iconView.setVisibility(View.GONE);
			}
			TextView nameView = (TextView) itemLayout.findViewById(R.id.news_type_name);
			itemLayout.setOnClickListener(new ServiceItemClickListener(this, item));
			nameView.setText(item.name);
			listLayout.addView(itemLayout);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_type);

		Intent intent = getIntent();
		if (intent != null) {
			subTypeId = intent.getIntExtra("subTypeID", -1);
		}
		// Any ID not listed, including the -1 used when the extra is absent, keeps the default
		// title assigned on the field.
		switch (subTypeId) {
		case 12:
			title = "家政";
			break;
		case 87:
			title = "汽车服务";
			break;
		case 90:
			title = "医疗健康";
			break;
		case 14:
			title = "维修";
			break;
		case 16:
			title = "婚纱摄影";
			break;
		default:
			break;
		}
		backButton = (Button) findViewById(R.id.news_type_back);
		titleView = (TextView) findViewById(R.id.news_type_title);
		listLayout = (LinearLayout) findViewById(R.id.news_type_list);

		titleView.setText(title);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// items is created empty before LoadListTask starts, so any code reading it after onCreate
		// finds a list rather than null.
		items = new ArrayList();
		loadTask=new LoadListTask(this);
		loadTask.execute();
	}

	/**
	 * 添加activity生命周期，产生page_start
	 */
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("BMServiceListActivity");
		PageTracker.onActivityResume(this);
	}

	/**
	 * 添加activity生命周期，产生page_end
	 */
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("BMServiceListActivity");
		PageTracker.onActivityPause(this);
	}
}
