/*
 * Animation listener that hides a container when its animation ends; start and repeat do nothing,
 * so the container's visibility changes only after the animation has finished running.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.View;

final class FadeOutAnimationListener implements Animation.AnimationListener
{
    final CheckTaskActivity activity;
    final ViewGroup container;

    FadeOutAnimationListener(CheckTaskActivity activityParam,
            ViewGroup controlLayoutParam)
    {
        this.activity = activityParam;
        container = controlLayoutParam;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // The hidden container also gives up its layout space.
        container.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
