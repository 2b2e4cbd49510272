/*
 * Back button of the bank-position screen: it finishes the activity, and nothing entered there is
 * submitted.
 */
package cn.com.pelrara.publicinspect.home;

import android.view.View;

/**
 * Back button handler. It closes the screen without submitting.
 */
class SubmitBankPositionBackListener
  implements View.OnClickListener
{
  final SubmitBankPositionActivity activity;

  SubmitBankPositionBackListener(SubmitBankPositionActivity paramSubmitBankPositionActivity)
  {
    this.activity = paramSubmitBankPositionActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
