/*
 * Renders a list of strings as rows numbered from 1, reusing each row's view holder when the list
 * recycles a view. Every row reports itself disabled, so the list is for reading only and taps on
 * rows are ignored.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.List;

public class MyCaseProcessAdapter extends BaseAdapter {
	private List items;
	private Context context;

	public MyCaseProcessAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// items must not be null. The list is kept by reference, so changes to it show after
		// notifyDataSetChanged.
		return this.items.size();
	}

	@Override
	public String getItem(int position) {
		return (String) this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskItemHolder holder = null;
		
		if (convertView == null) {
			holder = new TaskItemHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(R.layout.task_list_item, null);
			// 显示序号
			holder.indexButton = (Button) convertView.findViewById(R.id.task_list_item_index);
			// 显示处理信息
			holder.contentView = (TextView) convertView.findViewById(R.id.task_list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (TaskItemHolder) convertView.getTag();
		}

		// Positions are 0-based, so the first row shows "1".
		holder.indexButton.setText((position + 1) + "");
		holder.contentView.setText((CharSequence) this.items.get(position));
		
		return convertView;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
        return false;
    }
	
	@Override
	public boolean isEnabled(int position) {
        // Returning false for every row, together with areAllItemsEnabled, makes the ListView
        // treat no row as clickable or selectable.
        return false;
    }
}
