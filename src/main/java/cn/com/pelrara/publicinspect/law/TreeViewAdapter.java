/*
 * Renders visibleNodes as an indented tree list for LawActivity. Each row is inflated fresh,
 * styled by depth, and given new title and icon listeners that carry the node and its row
 * position. The icon shows the collapsed or expanded state from the node's checked flag.
 */
package cn.com.pelrara.publicinspect.law;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.List;

public class TreeViewAdapter extends ArrayAdapter {
	final LawActivity activity;
	private LayoutInflater inflater;
	private List items;
	private Bitmap collapseIcon;
	private Bitmap expandIcon;

	public TreeViewAdapter(LawActivity activity, Context context,
                                       int resource, List items) {
		super(context, resource, items);
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		// The same list object that LawActivity.visibleNodes refers to, so the listeners' edits
		// show up after notifyDataSetChanged.
		this.items = items;
		this.collapseIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.outline_list_collapse);
		this.expandIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.outline_list_expand);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public LawRule getItem(int position) {
		return (LawRule) this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Law IDs must be numeric strings; anything else throws NumberFormatException.
		return Long.parseLong(((LawRule) this.items.get(position)).getLawId());
	}

	public void setDisplayStyle(TreeNodeViewHolder holder, LawRule node) {
		int depth = node.getCount();
		// 层级越浅字体越大
		holder.titleView.setTextSize(22 - depth * 2);
		holder.titleView.setTextColor(this.activity.getResources().getColor(
				R.color.law_left_list_item_textview_normal));
		// Only top-level rows get the first-item background.
		if (depth == 1) {
			holder.titleView.setBackgroundResource(R.drawable.law_left_list_item_first);
		} else {
			holder.titleView
					.setBackgroundResource(R.drawable.law_left_list_item_not_first);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call builds a new view and holder, and the listeners
		// always capture the current position.
		View view = this.inflater.inflate(R.layout.law_treeview_node, null);
		TreeNodeViewHolder holder = new TreeNodeViewHolder(this);
		holder.titleView = (TextView) view.findViewById(R.id.text);
		holder.iconView = (ImageView) view.findViewById(R.id.icon);
		holder.contentLayout = (LinearLayout) view
				.findViewById(R.id.law_menu_list_item_llt);
		view.setTag(holder);
		LawRule node = (LawRule) this.items.get(position);
		this.setDisplayStyle(holder, node);
		holder.titleView.setOnClickListener(new TreeNodeTitleClickListener(
				this, node, holder));
		holder.iconView.setOnClickListener(new TreeNodeIconClickListener(
				this, node, position));
		int depth = node.getCount();
		// Indents 60 pixels per level below the top, e.g. 120 for depth 3. The top and bottom
		// padding copy the icon's so title and icon line up.
		holder.titleView.setPadding(60 * (depth - 1),
				holder.iconView.getPaddingTop(), 0,
				holder.iconView.getPaddingBottom());
		holder.titleView.setText(node.getName());
		// An unchecked branch gets the collapse icon and a checked one the expand icon.
		if (!node.isExpanded() && !node.isChecked()) {
			holder.iconView.setImageBitmap(this.collapseIcon);
		} else if (!node.isExpanded() && node.isChecked()) {
			holder.iconView.setImageBitmap(this.expandIcon);
		} else if (node.isExpanded()) {
			// 末端法条不显示图标
		}

		return view;
	}
}
