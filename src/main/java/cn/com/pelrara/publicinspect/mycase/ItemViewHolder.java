/*
 * Holds the views of one progress-list row, filled in by ProcessesListAdapter.getView and attached
 * as the row's tag, together with the adapter that created it.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder
{
	final RecordProcessesActivity.ProcessesListAdapter adapter;
	ImageView iconView;
	LinearLayout layoutView;
	TextView humanView;
	TextView timeView;
	TextView processView;
	TextView opinionView;
	TextView stageView;

	ItemViewHolder(RecordProcessesActivity.ProcessesListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
