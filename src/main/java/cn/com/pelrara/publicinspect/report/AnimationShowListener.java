/*
 * Makes a container visible only when an animation ends, leaving it unchanged during start and
 * repeat events.
 */
package cn.com.pelrara.publicinspect.report;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class AnimationShowListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Until this runs, the container keeps whatever visibility it had while the animation
        // played.
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    AnimationShowListener(ReportActivity reportactivity, ViewGroup viewgroup) {
        this.activity = reportactivity;
        this.container = viewgroup;
    }

    final ReportActivity activity;
    final ViewGroup container;
}
