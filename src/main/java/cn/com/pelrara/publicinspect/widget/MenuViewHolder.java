/*
 * Holds the icon, name and detail views of one menu row together with its MenuListAdapter.
 */
package cn.com.pelrara.publicinspect.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 菜单ViewHolder
 *
 */
final public class MenuViewHolder {
	public ImageView iconView;
	public TextView nameView;
	public TextView detailView;
	final MenuListAdapter adapter;

	public MenuViewHolder(final MenuListAdapter adapter) {
		this.adapter = adapter;
	}
}
