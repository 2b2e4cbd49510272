/*
 * Shows the knowledge-base categories as a list of type names and turns a tapped type into a
 * search, then a result list. onCreate binds the views, sets a fixed title, creates the shared
 * typeList and starts KnowledgeTypeLoadTask. showTypeList later wraps that same list in an adapter
 * and hides the progress bar. A tap reads typeList by the row's position, so the list the click
 * handler reads must be the one the adapter draws. The search screen's reply, when it carries
 * data, is forwarded to KnowlegeListActivity.
 */
package cn.com.pelrara.publicinspect.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists knowledge types. Tapping a row opens KnowlegeSearchActivity for a result with the type's id
 * as "typeid" and its name as "type".
 */
public class KnowlegeTypeActivity extends BaseActivity implements View.OnClickListener {
	private static String LOG_TAG = "[KnowlegeTypeActivity]";
	private String title = "";
	/**
	 * Holds KnowledgeType objects. The adapter built in showTypeList keeps this same reference
	 * rather than a copy, so rows and taps index one list.
	 */
	List typeList;
	ListView typeListView;
	ProgressBarWithText progressBar;
	private KnowledgeTypeLoadTask loadTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_knowlege_type_list);
		
		typeListView = (ListView) findViewById(R.id.lv_knowlege_type);
		progressBar = (ProgressBarWithText) findViewById(R.id.news_data_overtimepross);

		getIntent();
		title = "知识库";
		
		buildTitle(title, true, "");

		// Created before the task is started and before any row can be tapped, so the click
		// handler never reads a null list.
		typeList = new ArrayList();
		
		loadTask = new KnowledgeTypeLoadTask(this);
		loadTask.execute();
		
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row's position, which matches typeList's index because the
				// adapter draws typeList in order; for example, tapping the third row reads
				// typeList.get(2).
				KnowledgeType type = (KnowledgeType) typeList.get(arg2);
				Intent intent = new Intent(KnowlegeTypeActivity.this, KnowlegeSearchActivity.class);
				intent.putExtra("typeid", type.getTypeId());
				intent.putExtra("type", type.getTypeName());
				// Request code 0 is never checked in onActivityResult.
				startActivityForResult(intent, 0);
			}
		});

	}

	/** The search's result (the type and the words searched for) opens the list of that type's knowledge. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the presence of data decides here, and requestCode and resultCode are not read. new
		// Intent(data) carries over the reply's extras, and setClass only changes the target
		// screen.
		if (data != null)
			startActivity(new Intent(data).setClass(this, KnowlegeListActivity.class));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 类型加载完成后填充列表并隐藏进度条
	void showTypeList() {
		// A fresh adapter is built on each call, so it shows whatever typeList holds at that
		// moment.
		KnowledgeTypeAdapter adapter = new KnowledgeTypeAdapter(typeList, this);
		typeListView.setAdapter(adapter);
		progressBar.setVisibility(View.GONE);
	}

	public void buildTitle(String titleStr, boolean back, String btnTitle) {
		TextView titleView = (TextView) findViewById(R.id.config_title);
		Button backButton = (Button) findViewById(R.id.config_back);
		titleView.setText(titleStr);
		// With back set, the title bar's back button closes this screen; otherwise the button is
		// hidden.
		if (back) {
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();

				}
			});
		} else {
			backButton.setVisibility(View.GONE);
		}

	}

	class KnowledgeTypeAdapter extends BaseAdapter {
		private Context context;
		private List items;

		public KnowledgeTypeAdapter(List it, Context ctx) {
			this.items = it;
			this.context = ctx;
		}

		@Override
		public int getCount() {
			// A null list counts as empty rather than failing.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Row ids are just positions, not ids taken from the data.
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			TypeItemHolder holder = null;
			// Inflates a row only when the list offers no recycled view. The holder stored in the
			// tag lets recycled rows skip the findViewById lookups.
			if (convertView == null) {
				LayoutInflater mInflater = LayoutInflater.from(context);
				convertView = mInflater.inflate(
						R.layout.adapter_knowlege_type_item, null);

				holder = new TypeItemHolder(this);
				holder.layout = (RelativeLayout) convertView
						.findViewById(R.id.rl_knowlegetype);
				holder.typeName = (TextView) convertView
						.findViewById(R.id.tv_type);
				convertView.setTag(holder);
			} else {
				holder = (TypeItemHolder) convertView.getTag();
			}
            // Runs for new and recycled rows alike, so every row's text is reset to its current
            // item.
            KnowledgeType type = (KnowledgeType) items.get(position);
			holder.typeName.setText(type.getTypeName());
			return convertView;
		}

	}

	@Override
	public void onClick(View arg0) {
	}
	

}
