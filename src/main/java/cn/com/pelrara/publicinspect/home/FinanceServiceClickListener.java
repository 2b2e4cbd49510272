/*
 * Opens FinanceServiceActivity when the home page's upper-right finance panel is clicked. It
 * passes the finance category as mainTypeID and a fixed title, and records a tracking event before
 * the activity starts.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Intent;
import android.view.View;

import cn.com.pelrara.publicinspect.PageTracker;

class FinanceServiceClickListener implements View.OnClickListener
{
	final HomeFragment fragment;

	FinanceServiceClickListener(HomeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent vote = new Intent();
		vote.setClass(this.fragment.getMainActivity(), FinanceServiceActivity.class);
		vote.putExtra("mainTypeID", NewsCategory.FINANCE);
		vote.putExtra("titleName", "金融服务");
		PageTracker.onEvent(this.fragment.getActivity(), "FinanceServiceActivity");
		this.fragment.getMainActivity().startActivity(vote);
	}
}
