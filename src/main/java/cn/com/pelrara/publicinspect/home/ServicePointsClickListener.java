/*
 * Opens the nearby search for convenience service points when the home page's "more" panel is
 * clicked. The search is described by a SearchItem of type CG_BIANMIN, passed under the "key"
 * extra, in the same way HomeFragment's toilet grid cell passes CG_CESUO.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Intent;
import android.view.View;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.generalsearch.NearBySearchActivity;
import cn.com.pelrara.publicinspect.generalsearch.SearchItem;

class ServicePointsClickListener implements View.OnClickListener
{
	final HomeFragment fragment;

	ServicePointsClickListener(HomeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent serviceIntent = new Intent(this.fragment.getMainActivity(), NearBySearchActivity.class);
		SearchItem curItem = new SearchItem();
		curItem.setType("CG_BIANMIN");
		curItem.setText("便民服务点");
		serviceIntent.putExtra("key", curItem);
		PageTracker.onEvent(this.fragment.getActivity(), "Service");
		this.fragment.getMainActivity().startActivity(serviceIntent);
	}
}
