/*
 * Listens to the slide-out animation that SelectFragment.collapse starts, and acts only at its
 * end. It then hides the dimmed background and the list container, and pops the back stack to
 * remove the fragment.
 */
package cn.com.pelrara.publicinspect.report;

import android.view.View;
import android.view.animation.Animation;

final class SelectAnimationListener implements Animation.AnimationListener
{
	final SelectFragment fragment;
	SelectAnimationListener(SelectFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		fragment.v_lamp.setVisibility(View.INVISIBLE);
		fragment.ll_lv.setVisibility(View.INVISIBLE);
		fragment.getFragmentManager().popBackStack();
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}
}
