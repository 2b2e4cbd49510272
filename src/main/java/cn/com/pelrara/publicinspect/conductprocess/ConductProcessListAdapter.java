/*
 * Adapts a list of ConductProcessBO objects to rows that show each item's name, reusing recycled
 * row views through a ViewHolder kept in the view tag. The list is held by reference and replaced
 * with setData, after which the caller runs notifyDataSetChanged.
 */
package cn.com.pelrara.publicinspect.conductprocess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.List;

public class ConductProcessListAdapter extends BaseAdapter {
	private Context context;
	private List items;

	public ConductProcessListAdapter() {
	}

	public ConductProcessListAdapter(Context context) {
		this.context = context;
	}

	public ConductProcessListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public ConductProcessBO getItem(int position) {
		// Elements must be ConductProcessBO, or the cast throws.
		return (ConductProcessBO) items.get(position);
	}

	public void setData(List items) {
		this.items = items;
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A layout is inflated only when no recycled view is offered; otherwise the holder is read
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.conductprocess_list_item, null);
			holder = new ViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ConductProcessBO item = getItem(position);
		holder.nameView.setText(item.getName());

		return convertView;
	}
}
