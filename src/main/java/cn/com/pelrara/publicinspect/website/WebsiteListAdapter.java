/*
 * Feeds a list of WebsiteItem elements to a list widget, inflating website_list_item rows and
 * showing each item's title in the row's name TextView. Items come from the three-argument
 * constructor or setData. getCount and getItem read that raw List directly, so it must be set
 * before the widget queries the adapter.
 */
package cn.com.pelrara.publicinspect.website;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.List;

public class WebsiteListAdapter extends BaseAdapter {
	
	private List items;
	
	private Context context;
	
	public WebsiteListAdapter(){}

	public WebsiteListAdapter(Context context) {
		this.context = context;
	}
	
	public WebsiteListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public WebsiteItem getItem(int position) {
		// Elements are cast on read, so every element must be a WebsiteItem.
		return (WebsiteItem)items.get(position);
	}

	/**
	 * Only swaps the list reference and notifies no observers.
	 */
	public void setData(List its) {
		this.items = its;
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WebsiteViewHolder holder;
		
		// A recycled row already carries its holder in its tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.website_list_item, null);
			holder = new WebsiteViewHolder(this);
			holder.titleView = (TextView)convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (WebsiteViewHolder)convertView.getTag();
		}
		
		WebsiteItem item = getItem(position);
		
		holder.titleView.setText(item.getTitle());
		
		return convertView;
	}

}
