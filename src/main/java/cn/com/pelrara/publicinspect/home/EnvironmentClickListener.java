/*
 * On click, starts NewsMainTypeListActivity for the ENVIRONMENT main type (2) with its page title,
 * after logging a page event.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Intent;
import android.view.View;

import cn.com.pelrara.publicinspect.PageTracker;

/**
 * Opens the environment category through NewsMainTypeListActivity, with its title passed as
 * "titleName".
 */
class EnvironmentClickListener implements View.OnClickListener
{
	final HomeFragment fragment;

	EnvironmentClickListener(HomeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent vote = new Intent();
		// The activity from getMainActivity serves as both the intent's context and the starter,
		// while the event is logged against getActivity.
		vote.setClass(this.fragment.getMainActivity(), NewsMainTypeListActivity.class);
		vote.putExtra("mainTypeID", NewsCategory.ENVIRONMENT);
		vote.putExtra("titleName", "我要环保");
		PageTracker.onEvent(this.fragment.getActivity(), "NewsMainTypeListActivity");
		this.fragment.getMainActivity().startActivity(vote);
	}
}
