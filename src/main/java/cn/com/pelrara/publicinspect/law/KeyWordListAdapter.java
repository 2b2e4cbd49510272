/*
 * Feeds a list of keyword strings into a ListView, one text row per keyword. Each row's label
 * carries its keyword as a tag and reports clicks to the owning LawSearchKeyWordWidget, which
 * reads that tag to start a search.
 */
package cn.com.pelrara.publicinspect.law;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;

public class KeyWordListAdapter extends BaseAdapter {
	final LawSearchKeyWordWidget widget;
	public Context context = null;
	public ArrayList keyWords = null;

	public KeyWordListAdapter(LawSearchKeyWordWidget widget,
			Context context, ArrayList keyWords) {
		this.widget = widget;
		this.context = context;
		this.keyWords = keyWords;
	}

	@Override
	public int getCount() {
		return keyWords.size();
	}

	@Override
	public Object getItem(int arg0) {
		return keyWords.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		KeyWordViewHolder holder;

		// Rows are recycled: a row is inflated and its holder stored as the view tag only when no
		// reusable view is passed in.
		if (null == convertView) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(
					R.layout.law_search_keyword_list_item, null);

			holder = new KeyWordViewHolder(this);
			holder.label = (TextView) convertView
					.findViewById(R.id.law_search_keyword_item);

			convertView.setTag(holder);
		} else {
			holder = (KeyWordViewHolder) convertView.getTag();
		}

		// Tag and text are reset on every call because a recycled row still shows its previous
		// keyword; items must be Strings, as the widget casts the tag to String.
		holder.label.setTag(keyWords.get(position));
		holder.label.setOnClickListener(widget);
		holder.label.setText((CharSequence) keyWords.get(position));

		return convertView;
	}

}
