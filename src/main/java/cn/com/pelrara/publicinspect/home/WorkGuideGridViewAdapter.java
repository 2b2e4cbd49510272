/*
 * Binds the WorkGuideItem list to the grid. Each cell inflates banshi_guide_content_item, shows
 * its item's title and gets a click listener for that item. The list is the one passed in, kept by
 * reference.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.List;

class WorkGuideGridViewAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	final WorkGuideActivity activity;

	public WorkGuideGridViewAdapter(
			WorkGuideActivity paramWorkGuideActivity,
			Context paramContext, List paramList) {
		this.activity = paramWorkGuideActivity;

		this.items = paramList;
		this.inflater = LayoutInflater.from(paramContext);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		// Ids are positions, so they follow the order in which items were added.
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		WorkGuideViewHolder localWorkGuideViewHolder;
		WorkGuideItem localWorkGuideItem = (WorkGuideItem) this.items
				.get(paramInt);
		// A cell is inflated and its text view looked up only when no recycled view is given. A
		// recycled view returns its holder from its tag.
		if (paramView == null) {
			localWorkGuideViewHolder = new WorkGuideViewHolder(this.activity);
			paramView = this.inflater.inflate(R.layout.banshi_guide_content_item,
					null);
			localWorkGuideViewHolder.titleView = ((TextView) paramView
					.findViewById(R.id.banshi_guide_content_item1));
			paramView.setTag(localWorkGuideViewHolder);
		} else {
			localWorkGuideViewHolder = (WorkGuideViewHolder) paramView
					.getTag();
		}
		localWorkGuideViewHolder.titleView
				.setText(((WorkGuideItem) this.items.get(paramInt)).title);
		// The listener is replaced on every call, recycled cells included, so a reused cell opens
		// the item now at its position, not the one it showed before.
		paramView.setOnClickListener(new WorkGuideItemClickListener(
				this, localWorkGuideItem));
		return paramView;
	}
}
