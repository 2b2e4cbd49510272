/*
 * Compound view that lists keywords and turns a tap on one into a call to doSearch with that
 * keyword; subclasses decide what the search does.
 */
package cn.com.pelrara.publicinspect.law;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;

public abstract class LawSearchKeyWordWidget extends LinearLayout implements View.OnClickListener
{
	private LinearLayout rootView = null;
	private Context context = null;
	
	private ListView listView = null;
	private KeyWordListAdapter adapter = null;

	
	public LawSearchKeyWordWidget(Context context,ArrayList keyWords)
	{
		super(context);
		
		this.context = context;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = (LinearLayout)inflater.inflate(R.layout.law_search_keyword, null);
		addView(rootView);
		
		listView = (ListView)rootView.findViewById(R.id.law_search_keyword_list);
		adapter = new KeyWordListAdapter(this, this.context, keyWords);
		listView.setAdapter(adapter);
		
	}

	@Override
	public void onClick(View v) {
		// Only views with the keyword item id trigger a search, and the keyword is the tag
		// KeyWordListAdapter put on that label.
		switch (v.getId()){
			case R.id.law_search_keyword_item:
				doSearch((String)v.getTag());
				break;
			default:
				break;
		}
	}
	
	abstract public void doSearch(String filterWord);
	
}
