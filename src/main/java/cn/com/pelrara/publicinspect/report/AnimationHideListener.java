/*
 * Hides a container once an animation finishes, by setting it to GONE at the end; start and repeat
 * events are ignored.
 */
package cn.com.pelrara.publicinspect.report;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class AnimationHideListener implements Animation.AnimationListener {
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE also removes the container from layout, so the space it took is freed, unlike
		// INVISIBLE.
		container.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	AnimationHideListener(ReportActivity reportactivity, ViewGroup viewgroup) {
		this.activity = reportactivity;
		this.container = viewgroup;
	}

	final ReportActivity activity;
	final ViewGroup container;
}
