/*
 * Animation listener that sets the given view group to GONE once its animation ends; the start and
 * repeat callbacks do nothing. It is the counterpart of ShowOnAnimationEnd, which makes a group
 * VISIBLE instead.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class HideOnAnimationEnd implements Animation.AnimationListener {
	final InfoPersonalIdentifyActivity activity;

	HideOnAnimationEnd(InfoPersonalIdentifyActivity activity, ViewGroup target) {
		this.activity = activity;
		this.target = target;
	}

	final ViewGroup target;

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE, unlike INVISIBLE, also frees the group's layout space.
		target.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
