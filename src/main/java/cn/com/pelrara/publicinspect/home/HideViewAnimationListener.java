/*
 * Animation listener that hides the given container once the animation it is attached to finishes.
 */
package cn.com.pelrara.publicinspect.home;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class HideViewAnimationListener implements Animation.AnimationListener {

	final NewsSubmitActivity activity;
	
	final ViewGroup container;
	
	HideViewAnimationListener(NewsSubmitActivity na, ViewGroup v) {
		activity = na;
		container = v;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Hiding only at the end keeps the container visible while the animation plays; GONE also
		// frees its layout space.
		container.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
