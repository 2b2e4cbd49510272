/*
 * Back button of the work guide screen: it finishes the activity.
 */
package cn.com.pelrara.publicinspect.home;

import android.view.View;

/**
 * Back button handler. It finishes the screen.
 */
class WorkGuideBackListener
  implements View.OnClickListener
{
  final WorkGuideActivity activity;

  WorkGuideBackListener(WorkGuideActivity paramWorkGuideActivity)
  {
    this.activity = paramWorkGuideActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
