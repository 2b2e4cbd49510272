/*
 * Builds its list screen in code, fills it either from a passed survey list or from a background
 * query, and opens VoteActivity for the tapped survey. showSurveys replaces surveyList and the
 * adapter rows together, so row i is surveyList.get(i). The empty view shows a loading text until
 * the first showSurveys call, then a no-surveys text if the list is empty.
 */
package cn.com.pelrara.publicinspect.survey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.vote.VoteActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的调查：列出调查(由首页经 "surveyList" 传入，未传入时向服务端查询)，点击一项进入 VoteActivity 答题。
 */
public class MySurVeyActivity extends Activity
{
	private ListView listView;
	private TextView emptyView;
	private ArrayAdapter adapter;
	List surveyList = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		emptyView = new TextView(this);
		emptyView.setText("正在加载调查列表...");
		adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, new ArrayList());
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		android.widget.FrameLayout root = new android.widget.FrameLayout(this);
		root.addView(listView);
		// The empty view is added to the layout as well, because the ListView only switches its
		// visibility.
		root.addView(emptyView);
		setContentView(root);
		setTitle("我的调查");

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Survey survey = (Survey) surveyList.get(position);
				Intent intent = new Intent(MySurVeyActivity.this, VoteActivity.class);
				intent.putExtra("surveyID", survey.getSurveyId());
				startActivity(intent);
			}
		});

		List passed = (List) getIntent().getSerializableExtra("surveyList");
		// An empty passed list is handled like a missing one and starts the query.
		if (passed != null && passed.size() > 0)
		{
			showSurveys(passed);
		}
		else
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					String userCode = new InfoPersonalRepository().loadUserInfo().getCellPhone();
					// Asks for the first page of up to 100 surveys, newest first, with -1 as
					// NumberParser's fallback city code.
					final List list = SurveyDAO.querySurveyList(userCode, "",
							NumberParser.parseInt(AppConfig.getCityCode(), -1),
							"", "", " createTime desc", 1, 100, "");
					// The adapter must be changed on the UI thread, so the result is handed back
					// through runOnUiThread.
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							showSurveys(list);
						}
					});
				}
			}, "query Survey List").start();
		}
	}

	/** 显示调查列表 */
	final void showSurveys(List list)
	{
		surveyList = list;
		adapter.clear();
		for (int i = 0; i < list.size(); i++)
		{
			adapter.add(((Survey) list.get(i)).getTitle());
		}
		adapter.notifyDataSetChanged();
		if (list.size() == 0)
		{
			emptyView.setText("暂无调查");
		}
	}
}
