/*
 * Holds a row's count, title and time views together with the HomePRListAdapter that created it.
 */
package cn.com.pelrara.publicinspect.home;

import android.widget.TextView;

final class PRListViewHolder
{
	TextView countView;
	TextView titleView;
	TextView timeView;
	final HomePRListAdapter adapter;

	PRListViewHolder(HomePRListAdapter homeprlistadapter)
	{
		adapter = homeprlistadapter;
	}
}
