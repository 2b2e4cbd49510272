package cn.com.pelrara.publicinspect.home;

import android.view.View;

class SubmitBankPositionActivity$2
  implements View.OnClickListener
{
  final SubmitBankPositionActivity activity;

  SubmitBankPositionActivity$2(SubmitBankPositionActivity paramSubmitBankPositionActivity)
  {
    this.activity = paramSubmitBankPositionActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // An AsyncTask instance can execute only once. A second execute() throws
    // IllegalStateException.
    this.activity.submitTask.execute(new Void[0]);
  }
}
