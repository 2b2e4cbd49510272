/*
 * Handles a tap on a node's title. A leaf entry opens LawViewActivity with its name as the lawName
 * extra. Any other node forwards the tap to its icon, whose TreeNodeIconClickListener does the
 * toggling.
 */
package cn.com.pelrara.publicinspect.law;

import android.content.Intent;
import android.view.View;

class TreeNodeTitleClickListener implements View.OnClickListener {
	final TreeViewAdapter adapter;
	final LawRule node;
	final TreeNodeViewHolder holder;

	TreeNodeTitleClickListener(TreeViewAdapter adapter, LawRule node,
			TreeNodeViewHolder holder) {
		this.adapter = adapter;
		this.node = node;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		// 末端法条打开详情，其余节点按图标展开或收拢
		if (this.node.isExpanded()) {
			String lawName = this.node.getName();
			Intent intent = new Intent(this.adapter.activity,
					LawViewActivity.class);
			intent.putExtra("lawName", lawName);
			this.adapter.activity.startActivity(intent);
		} else {
			// Exceptions from the forwarded click are caught and ignored.
			try {
				this.holder.iconView.performClick();
			} catch (Exception e) {
			}
		}

	}
}
