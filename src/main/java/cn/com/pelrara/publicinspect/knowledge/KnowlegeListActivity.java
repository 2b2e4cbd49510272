/*
 * Shows a list of knowledge entries for a type and opens the tapped one in KnowlegeShowActivity.
 * onCreate reads the type id, type name and search words from the intent, fills the header and
 * starts a load. loadData cancels any running KnowledgeTypeLoader, gives items a fresh list and
 * runs a new loader that is handed this activity. onDataLoaded binds a new adapter over items and
 * hides the progress bar. The header's search button opens KnowlegeSearchActivity for a result,
 * and onActivityResult stores the returned words and loads again.
 */
package cn.com.pelrara.publicinspect.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;

import java.util.ArrayList;
import java.util.List;

public class KnowlegeListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Replaced by a new list on every loadData call. The adapter from onDataLoaded wraps whichever
	 * list is current at that moment, and the item click listener reads from it by position.
	 */
	List items;

	ListView listView;

	private final int flag = 0;

	String typeId = "0";
	private String typeName="知识库";
	String searchTitle="";
	String searchContent="";

	private static String logTag = "[KnowlegeListActivity]";
	ProgressBarWithText progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 窗口风格设置

		setContentView(R.layout.activity_knowlege_type_list);
		listView = (ListView) this.findViewById(R.id.lv_knowlege_type);
		progressBar = (ProgressBarWithText) findViewById(R.id.news_data_overtimepross);
		Intent intent = getIntent();
		typeId = intent.getStringExtra("typeid");
		typeName = intent.getStringExtra("type");
		// A search from the type list hands its words along with the type.
		searchTitle = intent.getStringExtra("title");
		searchContent = intent.getStringExtra("content");
		// Falls back to the default header text when the launching intent has no "type" extra.
		// typeId has no such fallback and can be null.
		if (typeName == null) {
			typeName = "知识库";
		}
		buildTitle(typeName, true, "");
		loadData();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// Rows are looked up in items at click time, so items must line up with the list
				// the adapter currently shows.
				KnowledgeType knowledge = (KnowledgeType) items.get(position);
				Intent intent = new Intent(KnowlegeListActivity.this,KnowlegeShowActivity.class);
				intent.putExtra("knowledge", knowledge);
				startActivity(intent);
			}

		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 加载数据
	 */
	private KnowledgeTypeLoader loadTask;

	@SuppressWarnings("deprecation")
	private void loadData() {
		// A load still running (e.g. the first one when a search comes back) is cancelled, so its
		// rows do not end up in the new list.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		items = new ArrayList();
		loadTask = new KnowledgeTypeLoader(this);
		loadTask.execute();
	}

	// 数据加载完成后绑定列表并隐藏进度条
	static void onDataLoaded(KnowlegeListActivity activity) {
		// A new adapter is made on each load rather than notifying the old one, because items is a
		// new list object after every loadData call.
		activity.adapter = new KnowledgeTypeAdapter(activity, activity.items, activity);
		activity.listView.setAdapter(activity.adapter);
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			// 0 is the request code the search button passes to startActivityForResult. The result
			// code is not checked, so any return that carries an intent starts a new search.
			// Leaving the search screen by back gives a null intent and keeps the list.
			if (requestCode == 0) {
				if (intent != null) {
					// This clears the old list and notifies the adapter that still wraps it. The
					// screen empties at once, before the new load finishes.
					items.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					searchTitle = intent.getStringExtra("title");
					searchContent = intent.getStringExtra("content");
					loadData();
				}
			}
		} catch (Exception e) {
			// A failure during the reload is only logged, and the screen stays as it was at that
			// point.
			LogUtil.logDebug(logTag, e.getMessage());
		}

	}

	/**
	 * 页面头部设置
	 * 
	 * @param title
	 *            标题
	 * @param showBackBtn
	 *            后退按钮是否显示
	 * @param backBtnText
	 *            后退按钮文字
	 */
	public void buildTitle(String title, boolean showBackBtn, String backBtnText) {
		TextView tvPageTitle = (TextView) findViewById(R.id.config_title);
		Button btBack = (Button) findViewById(R.id.config_back);
		Button btSearch = (Button) findViewById(R.id.config_title_right_btn);

		tvPageTitle.setText(title);

		if (showBackBtn) {
			btBack.setVisibility(View.VISIBLE);
			btSearch.setVisibility(View.VISIBLE);
			btBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			btSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(KnowlegeListActivity.this,
							KnowlegeSearchActivity.class);
					// Request code 0 here must match the check in onActivityResult.
					startActivityForResult(intent, 0);
				}

			});
		} else {
			// In this branch the search button keeps whatever visibility the layout gives it.
			btBack.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {

	}
	/**
	 * 知识库类别Adapter
	 */
	KnowledgeTypeAdapter adapter;

}
