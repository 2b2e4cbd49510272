/*
 * Makes the given view group visible only when an animation using this listener ends, so it keeps
 * its prior state while the animation runs; start and repeat do nothing.
 */
package cn.com.pelrara.publicinspect.law;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener{

	final LawBrowserActivity activity;
	final ViewGroup view;
	
	ShowAnimationListener(LawBrowserActivity law,ViewGroup u) {
		activity = law;
		view = u;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
