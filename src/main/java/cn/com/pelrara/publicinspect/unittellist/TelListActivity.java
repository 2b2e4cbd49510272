/*
 * Shows a searchable, paged list of unit telephone entries. onCreate wires the buttons, the text
 * watcher and the XListView, then calls startLoadMore on the list; pages load through onLoadMore
 * and startSearch. Each load runs one ProgressTask, whose SearchTaskCallback appends rows to units
 * (the list shared with the adapter) and moves startId on. A new search first empties units and
 * zeroes startId. condition, startId, units, adapter, listView and cancelButton have package
 * access, so the callback and watcher can use them.
 */
package cn.com.pelrara.publicinspect.unittellist;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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

/**
 * 单位电话列表及搜索
 */
public class TelListActivity extends Activity implements View.OnClickListener,
		RefreshListener {

	private static String TAG = "[NewsDetailActivity]";

	private Button backButton;
	private Button searchButton;
	ImageView cancelButton;
	private EditText searchEdit;

	XListView listView;
	UnitListAdapter adapter;
	List units = new ArrayList();

	String condition = "";
	int startId = 0;
	private ProgressTask searchTask;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.telfragment);

		backButton = (Button) findViewById(R.id.back);
		searchButton = (Button) findViewById(R.id.btn_search);
		cancelButton = (ImageView) findViewById(R.id.btn_cancel);
		searchEdit = (EditText) findViewById(R.id.tel_edit);

		listView = (XListView) findViewById(R.id.list);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		adapter = new UnitListAdapter(this, units);
		listView.setAdapter(adapter);

		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		
		//加载数据
		listView.startLoadMore();
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		PageTracker.onPageStart("TelListActivity");
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("TelListActivity");
		PageTracker.onPause(this);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.back:
				closePage();
				break;
			case R.id.btn_cancel:
				// Clearing the text and searching again reloads the list from the start with an
				// empty condition.
				searchEdit.setText("");
				cancelButton.setVisibility(View.GONE);
				search();
				break;
			case R.id.btn_search:
				search();
				break;
			default:
				break;
			}

		} catch (Exception ex) {

		}
	}

	private void closePage() {
		listView.stopRefresh();
		listView.stopLoadMore();

		cancelTask();
		finish();
	}

	/**
	 * 查询 ,重置后从头开始
	 */
	private void search() {
		condition = searchEdit.getText().toString().trim();
		startId = 0;
		// units must be emptied before the fetch, because SearchTaskCallback takes startId from
		// the last row; leftover rows would make a new search continue from an old ID.
		units.clear();
		adapter.setData(units);
		adapter.notifyDataSetChanged();
		
		startSearch();
		
	}

	private void cancelTask() {
		if (searchTask != null && !searchTask.isCancelled()) {
			searchTask.cancel(true);
			searchTask = null;
		}
	}
	
	private void startSearch() {
		// Any earlier task is cancelled before the new one is created and stored.
		cancelTask();
		searchTask = new ProgressTask(this);
		searchTask.setCallback(new SearchTaskCallback(this));
		searchTask.execute();
	}

	@Override
	public void onRefresh() {
		LogUtil.logDebug(TAG, "refresh");
		// Pull-to-refresh does not reload rows here; it only ends both indicators and cancels a
		// running fetch.
		listView.stopRefresh();
		listView.stopLoadMore();
	
		
		if (searchTask != null && !searchTask.isCancelled())
			searchTask.cancel(true);
		
	}

	@Override
	public void onLoadMore() {
		// Fetches the next page from the current startId without clearing units.
		startSearch();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		// Back closes through closePage, so the indicators stop and the running fetch is cancelled
		// before finish; returning true consumes the key.
		case KeyEvent.KEYCODE_BACK:
			closePage();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}

		return flag;
	}

	}
