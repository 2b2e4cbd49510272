/*
 * Shows a searchable, pageable list of conduct process items and opens the detail screen for a
 * tapped row. The items list is shared by reference with the adapter. resetAndSearch takes the
 * trimmed keyword, resets pageIndex, empties the list and loads again, while load-more calls
 * loadItems directly. Each load runs as a ProgressTask with a ConductListLoadCallback, and
 * loadItems cancels any earlier task first.
 */
package cn.com.pelrara.publicinspect.conductprocess;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.ProgressTask;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.RefreshListener;
import cn.com.pelrara.publicinspect.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * [功能说明]：办事流程列表
 */
public class ConductProcessListActivity extends BaseActivity implements
		View.OnClickListener, RefreshListener {
	private static String logTag = "[ConductProcessListActivity]";
	private Button backButton;
	private Button searchButton;
	ImageView clearButton;
	private EditText searchEdit;
	XListView listView;
	ConductProcessListAdapter adapter;
	private ProgressTask loadTask;
	/**
	 * The same list object is handed to the adapter, so clearing it here empties the rows once
	 * notifyDataSetChanged runs.
	 */
	List items = new ArrayList();
	String keyword = "";
	int pageIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.conductprocess_list_fragment);
		backButton = (Button) findViewById(R.id.back);
		searchButton = (Button) findViewById(R.id.btn_search);
		clearButton = (ImageView) findViewById(R.id.btn_cancel);
		searchEdit = (EditText) findViewById(R.id.tel_edit);
		listView = (XListView) findViewById(R.id.list);

		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		adapter = new ConductProcessListAdapter(this, items);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView listView, View view,
					int position, long id) {
				// Row positions are one ahead of adapter indexes: with 5 items, positions 1 to 5
				// open items 0 to 4, and position 6 is ignored by this check.
				if (position <= adapter.getCount()) {
					final ConductProcessBO item = adapter.getItem(position - 1);
					Intent intent = new Intent(ConductProcessListActivity.this,
							ConductProcessDetailActivity.class);

					// Passes the item under the key the detail screen reads back with
					// getSerializableExtra.
					intent.putExtra("ConductProcessBO", item);

					startActivity(intent);
				}
			}
		});

		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		listView.startLoadMore();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onResume() {
		super.onResume();
	}

	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.back:
				closePage();
				break;
			case R.id.btn_cancel:
				// Clearing empties the field, hides the clear icon and then reloads with an empty
				// keyword.
				searchEdit.setText("");
				clearButton.setVisibility(View.GONE);
				resetAndSearch();
				break;
			case R.id.btn_search:
				resetAndSearch();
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
		cancelLoadTask();
		finish();
	}

	private void resetAndSearch() {
		// Input is trimmed, so a field holding only spaces searches with an empty keyword.
		keyword = searchEdit.getText().toString().trim();
		pageIndex = 0;
		// Emptying the list before the load keeps rows from an earlier keyword out of the new
		// results.
		items.clear();
		adapter.setData(items);
		adapter.notifyDataSetChanged();
		loadItems();
	}

	private void cancelLoadTask() {
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	private void loadItems() {

		cancelLoadTask();

		loadTask = new ProgressTask(this);
		loadTask.setCallback(new ConductListLoadCallback(this));

		loadTask.execute();
	}

	/**
	 * Pull-to-refresh stops both indicators and any running load. It reloads nothing.
	 */
	public void onRefresh() {
		LogUtil.logDebug(logTag, "refresh");
		listView.stopRefresh();
		listView.stopLoadMore();
		// Unlike cancelLoadTask, this leaves the cancelled task in loadTask; the next loadItems
		// sees it as cancelled and replaces it.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
	}

	public void onLoadMore() {
		loadItems();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			closePage();
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
}
