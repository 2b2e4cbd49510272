/*
 * Animation listener that makes a container visible once its animation ends; it changes nothing at
 * start or on repeat, so visibility switches only after the animation finishes.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.View;

final class FadeInAnimationListener implements Animation.AnimationListener
{
    final CheckTaskActivity activity;
    final ViewGroup container;

    FadeInAnimationListener(CheckTaskActivity activityParam,
            ViewGroup controlLayoutParam)
    {
        activity = activityParam;
        container = controlLayoutParam;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        container.setVisibility(View.VISIBLE);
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
