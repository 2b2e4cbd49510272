/*
 * Holds a row's title and time views together with the HomeTopListAdapter that created it.
 */
package cn.com.pelrara.publicinspect.home;

import android.widget.TextView;

final class TopListViewHolder
{
	TextView titleView;
	TextView timeView;
	final HomeTopListAdapter adapter;

	TopListViewHolder(HomeTopListAdapter hometoplistadapter)
	{
		adapter = hometoplistadapter;
	}
}
