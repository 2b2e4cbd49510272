/*
 * Animation listener that makes the given container visible only after the animation finishes.
 */
package cn.com.pelrara.publicinspect.home;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class ShowViewAnimationListener implements Animation.AnimationListener {

	final NewsSubmitActivity activity;
	
	final ViewGroup container;
	
	ShowViewAnimationListener(NewsSubmitActivity na, ViewGroup v) {
		activity = na;
		container = v;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Until this point, the container keeps whatever visibility it had when the animation
		// started.
		container.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
