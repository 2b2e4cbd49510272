/*
 * Groups the title, icon and content layout views of one tree row with the adapter owning it.
 */
package cn.com.pelrara.publicinspect.law;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TreeNodeViewHolder{
	
	TextView titleView;
	ImageView iconView;
	LinearLayout contentLayout;
	final TreeViewAdapter adapter;
	
	TreeNodeViewHolder(TreeViewAdapter adapter) {
		this.adapter = adapter;
	}
	
}
