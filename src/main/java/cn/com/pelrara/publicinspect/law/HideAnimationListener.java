/*
 * Hides the given view group when an animation using this listener ends, setting it GONE so it
 * also stops taking layout space; start and repeat events do nothing.
 */
package cn.com.pelrara.publicinspect.law;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener{

	final LawBrowserActivity activity;
	final ViewGroup view;
	
	HideAnimationListener(LawBrowserActivity law,ViewGroup u) {
		activity = law;
		view = u;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
