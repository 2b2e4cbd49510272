package cn.com.pelrara.publicinspect.home;

import android.view.View;

/**
 * Back button handler. It closes the screen without submitting.
 */
class SubmitBankPositionActivity$1
  implements View.OnClickListener
{
  final SubmitBankPositionActivity activity;

  SubmitBankPositionActivity$1(SubmitBankPositionActivity paramSubmitBankPositionActivity)
  {
    this.activity = paramSubmitBankPositionActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
