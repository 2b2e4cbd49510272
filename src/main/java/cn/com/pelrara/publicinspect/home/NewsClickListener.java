/*
 * Opens NewsListActivity for the dynamic-information category when the home news panel is clicked.
 * It sets subTypeID to HomeConstants.CODE_0 and records a tracking event before the activity
 * starts.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Intent;
import android.view.View;

import cn.com.pelrara.publicinspect.PageTracker;

class NewsClickListener implements View.OnClickListener
{
	final HomeFragment fragment;

	NewsClickListener(HomeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent newsIntent = new Intent();
		newsIntent.setClass(this.fragment.getMainActivity(), NewsListActivity.class);
		newsIntent.putExtra("mainTypeID", NewsCategory.DYNAMIC_INFO);
		newsIntent.putExtra("subTypeID", HomeConstants.CODE_0);
		PageTracker.onEvent(this.fragment.getActivity(), "DynamicInformation");
		this.fragment.getMainActivity().startActivity(newsIntent);
	}
}
