/*
 * Supplies the shared lifecycle for the suggestion screen's fragments. onAttach keeps the host as
 * a WZSuggestActivity, and a different host throws ClassCastException there. onCreate inflates the
 * subclass layout once and then calls initView, so subclasses find views in mViewGroup before
 * onCreateView returns that same view.
 */
package cn.com.pelrara.publicinspect.wzsuggest;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基Fragment
 */
public abstract class BaseSuggestFragment extends Fragment
{
	public WZSuggestActivity mActivity;
	public View mViewGroup;

	public abstract int getResourseId();

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.mActivity = (WZSuggestActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.mViewGroup = View.inflate(mActivity, getResourseId(), null);
		initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return this.mViewGroup;
	}

	public void initView()
	{
	}
}
