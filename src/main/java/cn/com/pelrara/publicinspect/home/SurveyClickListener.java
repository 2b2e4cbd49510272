/*
 * Handles clicks on the home survey panel. A user whose loaded login info has a non-empty cell
 * phone goes straight to MySurVeyActivity, with the fragment's survey list attached when it has
 * entries. Anyone else sees a toast and is sent to login first.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalLoginActivity;
import cn.com.pelrara.publicinspect.survey.MySurVeyActivity;

import java.io.Serializable;

class SurveyClickListener implements View.OnClickListener
{
	final HomeFragment fragment;

	SurveyClickListener(HomeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// loginInfo is set in HomeFragment.onResume, so this check relies on the fragment having
		// resumed before any click.
		if ((this.fragment.loginInfo.getCellPhone() != null) && (!"".equalsIgnoreCase(this.fragment.loginInfo.getCellPhone())))
		{
			Intent vote = new Intent();
			vote.setClass(this.fragment.getMainActivity(), MySurVeyActivity.class);
			if ((this.fragment.surveyList != null) && (this.fragment.surveyList.size() > 0)) {
				vote.putExtra("surveyList", (Serializable)this.fragment.surveyList);
			}
			PageTracker.onEvent(this.fragment.getActivity(), "MySurVeyActivity");
			this.fragment.getMainActivity().startActivity(vote);
		}
		else
		{
			Toast.makeText(this.fragment.getMainActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this.fragment.getMainActivity(), InfoPersonalLoginActivity.class);
			PageTracker.onEvent(this.fragment.getActivity(), "InfoPersonalLoginActivity");
			// Request code 2 makes HomeFragment.onActivityResult open MySurVeyActivity once login
			// returns RESULT_OK, so the user lands on the page they first tapped.
			this.fragment.startActivityForResult(intent, 2);
		}
	}
}
