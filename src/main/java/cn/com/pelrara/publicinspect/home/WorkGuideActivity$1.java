package cn.com.pelrara.publicinspect.home;

import android.view.View;

/**
 * Back button handler. It finishes the screen.
 */
class WorkGuideActivity$1
  implements View.OnClickListener
{
  final WorkGuideActivity activity;

  WorkGuideActivity$1(WorkGuideActivity paramWorkGuideActivity)
  {
    this.activity = paramWorkGuideActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
