/*
 * Opens WorkGuideActivity when the home page's guide panel is clicked. It passes the work-guide
 * category as mainTypeID and a fixed title, and records a tracking event before starting it.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Intent;
import android.view.View;

import cn.com.pelrara.publicinspect.PageTracker;

class GuideClickListener implements View.OnClickListener
{
	final HomeFragment fragment;

	GuideClickListener(HomeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent vote = new Intent();
		vote.setClass(this.fragment.getMainActivity(), WorkGuideActivity.class);
		vote.putExtra("mainTypeID", NewsCategory.WORK_GUIDE);
		vote.putExtra("titleName", "办事指南");
		PageTracker.onEvent(this.fragment.getActivity(), "WorkGuideActivity");
		this.fragment.getMainActivity().startActivity(vote);
	}
}
