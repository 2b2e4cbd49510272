/*
 * Second level of the work guide. It receives a WorkGuideType from the list screen, shows its main
 * type name as the title, and lists entries loaded through a WorkGuideSubListLoader in a
 * ProgressTask. Tapping an entry opens WorkProcessListActivity with that entry. Search and
 * pull-to-refresh both clear the rows, reset pageIndex to 0 and start a fresh task, while
 * load-more only starts another task.
 */
package cn.com.pelrara.publicinspect.workguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.ProgressTask;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.RefreshListener;
import cn.com.pelrara.publicinspect.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkGuideSubListActivity extends Activity implements
		View.OnClickListener, RefreshListener {
	private Button backButton;
	private Button searchButton;
	ImageView cancelButton;
	private EditText searchEdit;
	XListView listView;
	WorkGuideTypeListAdapter adapter;
	List<WorkGuideType> data = new ArrayList<WorkGuideType>();
	private ProgressTask task;
	String keyword = "";
	int pageIndex = 0;
	private int startIndex = 0;
	private static String TAG = "[WorkGuideListActivity]";
	private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workguide_list_fragment);
		titleView = (TextView) findViewById(R.id.news_edit_text);
		backButton = (Button) findViewById(R.id.back);
		searchButton=(Button) findViewById(R.id.btn_search);
		cancelButton=(ImageView) findViewById(R.id.btn_cancel);
		searchEdit = (EditText) findViewById(R.id.tel_edit);
		listView = (XListView) findViewById(R.id.list);
		Intent intent = getIntent();
		if (intent != null) {
			// A missing intent or extra leaves the blank WorkGuideType from the field initializer
			// in place, so the title call below still has an object to read.
			Serializable obj = intent.getSerializableExtra("WorkGuideTypeBO");
			if(obj != null) {
				guideType = (WorkGuideType) obj;
			}
		}
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new WorkGuideTypeListAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				if (position <= adapter.getCount()) {
					// This local guideType shadows the field, which keeps the parent type.
					// position - 1 maps list position 1 to adapter item 0.
					WorkGuideType guideType = (WorkGuideType) adapter
							.getItem(position - 1);
					Intent intent = new Intent(WorkGuideSubListActivity.this,
							WorkProcessListActivity.class);
					intent.putExtra("WorkGuideTypeBO", guideType);
					startActivity(intent);
				}
			}
		});
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		titleView.setText(guideType.getMainTypeName());
		searchEdit.addTextChangedListener(new WorkGuideSubListSearchWatcher(
				this));
		listView.startLoadMore();
	}

	@Override
	public void onDestroy() {
		cancelTask();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart("WorkGuideSubListActivity");
		PageTracker.onActivityResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("WorkGuideSubListActivity");
		PageTracker.onActivityPause(this);
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.back:
				exitPage();
				break;
			case R.id.btn_search:
				search();
				break;
			case R.id.btn_cancel:
				// Clearing the box hides the cancel icon and searches again with an empty keyword.
				searchEdit.setText("");
				cancelButton.setVisibility(View.GONE);
				search();
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	private void exitPage() {
		listView.stopRefresh();
		listView.stopLoadMore();
		cancelTask();
		finish();
	}

	private void search() {
		keyword = searchEdit.getText().toString().trim();
		pageIndex = 0;
		// Clears the shared list in place and refreshes the adapter before loading, so old rows
		// disappear immediately.
		data.clear();
		adapter.setData(data);
		adapter.notifyDataSetChanged();
		loadData();
	}

	private void cancelTask() {
		// task is set to null only if it was still uncancelled; otherwise the cancelled task stays
		// referenced.
		if (task != null && !task.isCancelled()) {
			task.cancel(true);
			task = null;
		}
	}

	private void loadData() {
		// An earlier uncancelled load is cancelled before the new task is created.
		cancelTask();
		task = new ProgressTask(this);
		task.setCallback(new WorkGuideSubListLoader(this));
		task.execute();
	}

	@Override
	public void onRefresh() {
		LogUtil.logDebug(TAG, "refresh");
		listView.stopRefresh();
		listView.stopLoadMore();
		// Unlike the top-level list, refresh keeps the keyword but drops every loaded row and
		// reloads from page 0.
		pageIndex = 0;
		data.clear();
		adapter.setData(data);
		adapter.notifyDataSetChanged();
		loadData();
	}

	@Override
	public void onLoadMore() {
		loadData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		// Back is consumed and exits through the same path as the back button, which stops the
		// list indicators and cancels the task.
		case KeyEvent.KEYCODE_BACK:
			exitPage();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	/**
	 * The initializer runs at construction, before onCreate, so guideType is non-null even without
	 * the intent extra.
	 */
	WorkGuideType guideType = new WorkGuideType();
}
