/*
 * Animation listener that makes a given container visible only once its animation ends. Start and
 * repeat events are ignored, so the container keeps its prior visibility while the animation runs.
 */
package cn.com.pelrara.publicinspect.home;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class ShowOnAnimationEndListener implements Animation.AnimationListener {
	final BankHotReportActivity activity;
	final ViewGroup container;

	ShowOnAnimationEndListener(BankHotReportActivity bankHotReportActivity,
			ViewGroup sortLayout1) {
		super();
		activity = bankHotReportActivity;
		container = sortLayout1;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		container.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

}
