/*
 * Shows a searchable, paged list of work guide types and opens the sub-list screen for a tapped
 * type. Loading runs in a ProgressTask whose callback is a WorkGuideListLoader built on this
 * activity. The list view, adapter, data, keyword and pageIndex have package access, so
 * same-package helpers such as the loader and the search watcher can reach them.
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

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.ProgressTask;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.RefreshListener;
import cn.com.pelrara.publicinspect.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class WorkGuideListActivity extends Activity implements
		View.OnClickListener, RefreshListener {
	private Button backButton;
	private Button searchButton;
	ImageView cancelButton;
	private EditText searchEdit;
	XListView listView;
	WorkGuideTypeListAdapter adapter;
	/**
	 * This is the list handed to the adapter; search clears it in place rather than replacing it.
	 */
	List<WorkGuideType> data = new ArrayList<WorkGuideType>();
	private ProgressTask task;
	String keyword = "";
	int pageIndex = 0;
	int startIndex = 0;
	private static String TAG = "[WorkGuideListActivity]";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workguide_list_fragment);
		backButton = (Button) findViewById(R.id.back);
		searchButton=(Button) findViewById(R.id.btn_search);
		cancelButton=(ImageView) findViewById(R.id.btn_cancel);
		searchEdit = (EditText) findViewById(R.id.tel_edit);
		listView = (XListView) findViewById(R.id.list);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new WorkGuideTypeListAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				// getItem receives position - 1, so list position 1 maps to adapter item 0. The
				// chosen type travels to the next screen under the "WorkGuideTypeBO" extra.
				if (position <= adapter.getCount()) {
					WorkGuideType guideType = (WorkGuideType) adapter
							.getItem(position - 1);
					Intent intent = new Intent(WorkGuideListActivity.this,
							WorkGuideSubListActivity.class);
					intent.putExtra("WorkGuideTypeBO", guideType);
					startActivity(intent);
				}
			}
		});
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(new WorkGuideListSearchWatcher(this));
		// Called after setXListViewListener, so any load-more callback it triggers reaches this
		// activity.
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
		PageTracker.onPageStart("WorkGuideListActivity");
		PageTracker.onActivityResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("WorkGuideListActivity");
		PageTracker.onActivityPause(this);
	}

	@Override
	public void onClick(View view) {
		// Exceptions from any branch are caught and dropped, so they never leave this method.
		try {
			switch (view.getId()) {
			case R.id.btn_search:
				search();
				break;
			case R.id.btn_cancel:
				// Clearing the box also hides the cancel icon and reruns the search with an empty
				// keyword.
				searchEdit.setText("");
				cancelButton.setVisibility(View.GONE);
				search();
				break;
			case R.id.back:
				exitPage();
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
		// Old rows are removed from the adapter before the reload, so stale results disappear at
		// once.
		data.clear();
		adapter.setData(data);
		adapter.notifyDataSetChanged();
		loadData();
	}

	private void cancelTask() {
		// task is set to null only when it was still uncancelled; a task that is already cancelled
		// stays referenced.
		if (task != null && !task.isCancelled()) {
			task.cancel(true);
			task = null;
		}
	}

	private void loadData() {
		// Cancelling first leaves at most one uncancelled load per activity.
		cancelTask();
		task = new ProgressTask(this);
		task.setCallback(new WorkGuideListLoader(this));
		task.execute();
	}

	@Override
	public void onRefresh() {
		LogUtil.logDebug(TAG, "refresh");
		listView.stopRefresh();
		listView.stopLoadMore();
		// Refresh only stops the indicators and cancels a running load. Data, keyword and page
		// index stay as they are, and nothing reloads.
		if (task != null && !task.isCancelled()) {
			task.cancel(true);
		}
	}

	@Override
	public void onLoadMore() {
		loadData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		// Back is consumed (returns true) and exits the same way as the back button; other keys
		// get default handling.
		case KeyEvent.KEYCODE_BACK:
			exitPage();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
}
