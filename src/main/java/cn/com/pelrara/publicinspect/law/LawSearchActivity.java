/*
 * Searches law content and lists the hits, with a ruler beside the list and a floating keyword
 * panel on top. onCreate wires the views, reads lawName and searchContent from the intent, and
 * runs a first search. Each search() clears results, shows a shared progress dialog and starts a
 * new LawSearchTask, whose result goes to a LawSearchResultCallback. A keyword tap or the search
 * button calls search() again, and LawSearchScrollListener receives the root layout's height
 * changes. LawSearchAdapter draws heading and article rows and opens LawViewActivity for a row's
 * heading.
 */
package cn.com.pelrara.publicinspect.law;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 法律法规搜索界面
 * <li> 按 "searchContent" 关键字搜索法条，"lawName" 不为空时只在该法规内搜索
 * <li> 结果按法规分组显示（法规标题行后跟匹配的法条），旁边的刻度尺用于快速滚动
 */
public class LawSearchActivity extends Activity implements View.OnClickListener
{
	/** 关键字浮动框的显示/隐藏消息处理 */
	LawSearchHandler searchHelper = new LawSearchHandler(this);
	LawSearchKeyWordWidget keyWordWidget = null;

	ListView resultList = null;
	LawSearchAdapter resultAdapter = null;
	/**
	 * Cleared at the start of every search().
	 */
	ArrayList results = new ArrayList();

	RulerRelativeLayout rulerLayout = null;
	TextView emptyView = null;
	TextView statInfoView = null;
	/**
	 * Created on the first search and reused by every later one.
	 */
	ProgressDialog loadingDialog = null;

	private LawResizeLayout resizeLayout = null;
	private FrameLayout mainFrame = null;
	private EditText searchText = null;
	/**
	 * This is null when the intent has no lawName. It is passed unchanged to every LawSearchTask.
	 */
	private String lawName = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ViewGroup rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.law_search, null);
		setContentView(rootView);

		resultList = (ListView) rootView.findViewById(R.id.law_search_list);
		emptyView = (TextView) rootView.findViewById(R.id.law_search_empty);
		statInfoView = (TextView) rootView.findViewById(R.id.law_search_stat_info);
		searchText = (EditText) rootView.findViewById(R.id.law_menu_search_text);
		((Button) rootView.findViewById(R.id.law_menu_back)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.law_menu_search_btn)).setOnClickListener(this);

		// 关键字浮动框，点击关键字时在本界面重新搜索
		keyWordWidget = new LawSearchKeyWordWidget(this, WasteCategoryRegistry.getInstance().getCategories())
		{
			@Override
			public void doSearch(String filterWord)
			{
				// The text box is updated first, so a later tap on the search button repeats the
				// same keyword.
				searchText.setText(filterWord);
				search(filterWord);
			}
		};
		keyWordWidget.setVisibility(View.GONE);

		resizeLayout = (LawResizeLayout) rootView.findViewById(R.id.law_search_root_layout);
		resizeLayout.setOnResizeListener(new LawSearchScrollListener(this));

		mainFrame = (FrameLayout) rootView.findViewById(R.id.law_search_mainframe);
		rulerLayout = new RulerRelativeLayout(this);
		rulerLayout.setContentListView(resultList);
		// The ruler is added before the keyword widget, so the FrameLayout draws the widget on top
		// of it.
		mainFrame.addView(rulerLayout);
		mainFrame.addView(keyWordWidget);

		Intent intent = getIntent();
		// Defaults to an empty string, so a missing extra still runs a search with an empty
		// keyword.
		String searchContent = "";
		if (intent != null)
		{
			lawName = intent.getStringExtra("lawName");
			if (intent.getStringExtra("searchContent") != null)
			{
				searchContent = intent.getStringExtra("searchContent");
			}
		}
		searchText.setText(searchContent);
		search(searchContent);
	}

	/**
	 * 在后台线程中搜索，完成后由LawSearchResultCallback刷新结果列表
	 */
	final void search(String keyword)
	{
		// The previous hits are dropped before the new search begins.
		results.clear();
		emptyView.setVisibility(View.GONE);
		if (loadingDialog == null)
		{
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setTitle("提示");
			loadingDialog.setMessage("正在搜索中，请稍候...");
			// The dialog is cancelable, so the back key dismisses it and LawSearchCancelListener
			// receives the cancel.
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new LawSearchCancelListener(this));
		}
		loadingDialog.show();

		// A new task is made on every call, because an AsyncTask can be executed only once.
		LawSearchTask task = new LawSearchTask(keyword, lawName);
		// The callback is set before execute(), so onPostExecute always finds it.
		task.setCallback(new LawSearchResultCallback(this));
		task.execute();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.law_menu_back:
				finish();
				break;
			case R.id.law_menu_search_btn:
				// Searches for whatever the box holds, including an empty string.
				search(searchText.getText().toString());
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Page tracking starts here and ends in onPause, so the two calls stay paired.
		PageTracker.onPageStart("LawSearchActivity");
		PageTracker.onActivityResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		PageTracker.onPageEnd("LawSearchActivity");
		PageTracker.onActivityPause(this);
	}

	/**
	 * 搜索结果列表：法规标题行（count为4）和匹配的法条行。点击一行打开所属法规的浏览界面
	 */
	final class LawSearchAdapter extends ArrayAdapter
	{
		private final LayoutInflater inflater;
		private final List items;
		private final int layoutResId;

		LawSearchAdapter(Context context, int layoutResId, List items)
		{
			super(context, layoutResId, items);
			this.inflater = LayoutInflater.from(context);
			this.items = items;
			this.layoutResId = layoutResId;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public LawRule getItem(int position)
		{
			// Every element must be a LawRule, or this throws a ClassCastException.
			return (LawRule) items.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			LawSearchViewHolder holder;
			// A row is inflated only when none can be recycled, and only that path rebuilds the
			// ruler's graduations.
			if (convertView == null)
			{
				convertView = inflater.inflate(layoutResId, null);
				holder = new LawSearchViewHolder(this);
				holder.iconView = (ImageView) convertView.findViewById(R.id.law_search_list_item_icon);
				holder.titleView = (TextView) convertView.findViewById(R.id.law_search_list_item_title);
				holder.contentView = (TextView) convertView.findViewById(R.id.law_search_list_item_content);
				holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.law_search_list_item_row);
				holder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.law_search_list_item_container);
				convertView.setTag(holder);
				/*创建刻度*/
				rulerLayout.buildGraduations(rulerLayout.getDisplayList());
			}
			else
			{
				holder = (LawSearchViewHolder) convertView.getTag();
			}

			final LawRule item = getItem(position);
			/*更新刻度尺拉伸位置*/
			rulerLayout.setRulerStretchPos(position);
			// Rows whose count is 4 are headings that show the icon and title. Any other count,
			// such as 5, shows only the content text.
			boolean heading = item.getCount() == 4;
			holder.iconView.setVisibility(heading ? View.VISIBLE : View.GONE);
			holder.titleView.setVisibility(heading ? View.VISIBLE : View.GONE);
			holder.contentView.setVisibility(heading ? View.GONE : View.VISIBLE);
			if (heading)
			{
				holder.titleView.setText(item.getName());
			}
			else
			{
				holder.contentView.setText(item.getName());
			}
			// A new listener is made on every bind, so a recycled row never keeps a stale
			// position.
			holder.rowLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 向前找到所属法规的标题行
					int i = position;
					// Walks back to the nearest heading. For example, a tap on row 7 with a
					// heading at row 5 opens row 5's law. If no heading is found, the walk stops
					// at row 0.
					while (i > 0 && getItem(i).getCount() != 4)
					{
						i--;
					}
					Intent intent = new Intent(LawSearchActivity.this, LawViewActivity.class);
					// The heading's name is passed under "lawName".
					intent.putExtra("lawName", getItem(i).getName());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
