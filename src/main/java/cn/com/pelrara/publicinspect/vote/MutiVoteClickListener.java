/*
 * Handles a click on one row's checkbox image, using the position captured when the row was bound:
 * it flips that item's selected flag between 1 and 0 and asks the adapter to redraw.
 */
package cn.com.pelrara.publicinspect.vote;

import android.view.View;

// Toggles the selection of a single option
class MutiVoteClickListener implements View.OnClickListener {
	final MutiVoteAdaptor adapter;
	final int position;

	MutiVoteClickListener(MutiVoteAdaptor adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		int isselected=adapter.getItem(position).getSelected();
		adapter.getItem(position).setSelected(1==isselected?0:1);
		adapter.notifyDataSetChanged();
	}
}
