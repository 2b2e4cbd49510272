/*
 * Lists the work processes of one sub category passed in as the "WorkGuideTypeBO" extra, with
 * keyword search and paging through an XListView. The activity's fields are shared state:
 * WorkProcessListLoader reads keyword, startId and guideType, then appends to dataList and
 * advances startId to the last process ID. Every load goes through startLoadTask, which cancels
 * the previous task first. A search clears the list and resets the cursor before loading. Tapping
 * a row opens WorkProcessDetailActivity with that process.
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

/**
 * 工作流程列表窗体
 */
public class WorkProcessListActivity extends Activity implements View.OnClickListener, RefreshListener {
	private static String logTag = "[WorkGuideProcessListActivity]";

	/**
	 * Owned here and handed to the adapter; the loader appends pages to it, and search clears it.
	 */
	List dataList = new ArrayList();
	ImageView cancelButton;
	private Button backButton, searchButton;
	XListView listView;
	WorkProcessListAdapter adapter;
	String keyword = "";
	/**
	 * Paging cursor: 0 requests the first page, and after each load it holds the ID of the last
	 * process shown.
	 */
	int startId = 0;
	private TextView titleView;
	private EditText searchEdit;
	/**
	 * Starts as an empty category so the title and request still have an object to read when the
	 * intent carries no extra.
	 */
	WorkGuideType guideType = new WorkGuideType();
	private ProgressTask loadTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workguide_process_list_fragment);

		titleView = (TextView) this.findViewById(R.id.news_edit_text);
		backButton = (Button) this.findViewById(R.id.back);
		searchButton = (Button) this.findViewById(R.id.btn_search);
		cancelButton = (ImageView) this.findViewById(R.id.btn_cancel);
		searchEdit = (EditText) this.findViewById(R.id.tel_edit);
		listView = (XListView) this.findViewById(R.id.list);

		Intent intent = this.getIntent();
		if (intent != null) {
			Serializable p = intent.getSerializableExtra("WorkGuideTypeBO");
			if (p != null) guideType = (WorkGuideType) p;
		}
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new WorkProcessListAdapter(this, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// List positions are one ahead of adapter positions, so the item is read at
				// position - 1.
				if (position <= adapter.getCount()) {
					WorkProcess wp = (WorkProcess) adapter.getItem(position - 1);
					Intent iwd = new Intent(WorkProcessListActivity.this, WorkProcessDetailActivity.class);
					iwd.putExtra("WorkProcessBO", wp);
					startActivity(iwd);
				}
			}
		});

		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// The screen title is the sub category name, since the list is filtered by that sub type.
		titleView.setText(guideType.getSubTypeName());
		searchEdit.addTextChangedListener(new WorkProcessListSearchWatcher(this));

		listView.startLoadMore();
	}


	@Override
	public void onDestroy() {
		cancelLoadTask();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart("WorkProcessListActivity");
		PageTracker.onResume(WorkProcessListActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("WorkProcessListActivity");
		PageTracker.onPause(WorkProcessListActivity.this);
	}

	@Override
	public void onClick(View view) {
		// Exceptions thrown while handling a click are caught and ignored, so a click never ends
		// the activity.
		try {
			switch (view.getId()) {
				case R.id.back:
					exitPage();
					break;
				case R.id.btn_cancel:
					// Clearing the text and searching again reloads the list with an empty
					// keyword.
					searchEdit.setText("");
					cancelButton.setVisibility(View.GONE);
					search();
					break;
				case R.id.btn_search:
					search();
					break;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Indicators are stopped and the pending load is cancelled before the activity finishes.
	 */
	private void exitPage() {
		listView.stopRefresh();
		listView.stopLoadMore();
		cancelLoadTask();
		finish();
	}

	/**
	 * Trims the keyword, resets the cursor to 0 and empties the list, so the loader's append
	 * starts a fresh first page; for example, "  road " is searched as "road".
	 */
	private void search() {
		keyword = searchEdit.getText().toString().trim();
		startId = 0;
		dataList.clear();
		adapter.setData(dataList);
		adapter.notifyDataSetChanged();
		startLoadTask();
	}

	/**
	 * Cancels only a task that is not already cancelled, then drops the reference so the next load
	 * creates a new task.
	 */
	private void cancelLoadTask() {
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/**
	 * Cancelling first means each new load replaces any older one still running.
	 */
	private void startLoadTask() {
		cancelLoadTask();
		loadTask = new ProgressTask(this);
		loadTask.setCallback(new WorkProcessListLoader(this));
		loadTask.execute();
	}

	/**
	 * Pull-to-refresh does not reload here: it only stops the indicators and cancels a running
	 * load.
	 */
	@Override
	public void onRefresh() {
		LogUtil.logDebug(logTag, "refresh");

		listView.stopRefresh();
		listView.stopLoadMore();
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
	}

	/**
	 * Fetches the next page from the current startId.
	 */
	@Override
	public void onLoadMore() {
		startLoadTask();
	}

	/**
	 * The back key goes through exitPage, and returning true stops the default back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				exitPage();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
