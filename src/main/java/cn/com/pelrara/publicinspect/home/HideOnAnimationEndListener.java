/*
 * Animation listener that hides a given container once its animation completes, so the view stays
 * on screen while it animates and is removed from layout afterwards. Start and repeat events are
 * ignored.
 */
package cn.com.pelrara.publicinspect.home;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
	final BankHotReportActivity activity;
	final ViewGroup container;

	HideOnAnimationEndListener(BankHotReportActivity bankHotReportActivity,
			ViewGroup sortLayout2) {
		super();
		activity = bankHotReportActivity;
		container = sortLayout2;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		container.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

}
