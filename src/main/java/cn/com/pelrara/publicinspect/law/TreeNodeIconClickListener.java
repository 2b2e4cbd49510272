/*
 * Expands or collapses one tree node when its icon is tapped. It edits both the checked flags in
 * LawActivity.lawList and the adapter's visibleNodes, then refreshes the list. Collapsing unchecks
 * all descendants and removes them from view. Expanding inserts the direct children from lawList,
 * or items from the local database for depth 4 and deeper.
 */
package cn.com.pelrara.publicinspect.law;

import android.view.View;

import java.util.ArrayList;

class TreeNodeIconClickListener implements View.OnClickListener {
	final TreeViewAdapter adapter;
	final LawRule node;
	final int position;

	TreeNodeIconClickListener(
			TreeViewAdapter adapter, LawRule node, int position) {
		this.adapter = adapter;
		this.node = node;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// 末端法条（isExpanded为true）不做展开或收拢
		if (!this.node.isExpanded()) {
			if (this.node.isChecked()) {
				// Descendants are the run of following nodes deeper than this one. Example: a
				// depth-2 node at index 5, followed by depths 3, 3, 4, 2, unchecks indexes 6 to 8.
				int nodePosition = LawActivity.lawList.indexOf(this.node);
				this.node.setChecked(false);

				int i;
				for (i = nodePosition + 1; i < LawActivity.lawList.size(); ++i) {
					if (this.node.getCount() < ((LawRule) LawActivity.lawList.get(i))
							.getCount()) {
						((LawRule) LawActivity.lawList.get(i)).setChecked(false);
					} else {
						break;
					}
				}

				ArrayList removed = new ArrayList();

				// Scans from the row position captured in getView, so descendants are found
				// relative to this node's visible row.
				for (i = this.position + 1; i < this.adapter.activity.visibleNodes.size(); ++i) {
					if (this.node.getCount() < ((LawRule) this.adapter.activity.visibleNodes
							.get(i)).getCount()) {
						removed.add(this.adapter.activity.visibleNodes.get(i));
					} else {
						break;
					}
				}

				this.adapter.activity.visibleNodes.removeAll(removed);
			} else {
				this.node.setChecked(true);
				int depth = this.node.getCount();
				int nodePosition = LawActivity.lawList.indexOf(this.node);
				int insertAt;
				if (depth >= 4) {
					// 深层节点的下级内容从本地库加载
					LawLocalDao loader = this.adapter.activity.lawLoader;
					// Sub-items go directly below the node's row; lawList is left unchanged.
					ArrayList subItems = LawLocalDao.loadLawItems(this.node);
					this.adapter.activity.visibleNodes.addAll(this.position + 1, subItems);
				} else {
					// 只插入直接下级节点
					insertAt = this.position + 1;

					// Only depth+1 nodes are inserted, and the scan stops at the first node no
					// deeper than this one. Example: depth 2 takes only the depth-3 nodes under
					// it.
					for (int i = nodePosition + 1; i < LawActivity.lawList.size(); ++i) {
						if (((LawRule) LawActivity.lawList.get(i)).getCount() == depth + 1) {
							this.adapter.activity.visibleNodes.add(insertAt, LawActivity.lawList.get(i));
							++insertAt;
						} else if (((LawRule) LawActivity.lawList.get(i)).getCount() <= depth) {
							break;
						}
					}
				}
			}

			this.adapter.activity.treeAdapter.notifyDataSetChanged();
		}

	}
}
