package cn.com.pelrara.publicinspect.home;

import android.os.AsyncTask;
import android.view.View;

class BankPositionSubmitClickListener
  implements View.OnClickListener
{
  final SubmitBankPositionActivity activity;

  BankPositionSubmitClickListener(SubmitBankPositionActivity paramSubmitBankPositionActivity)
  {
    this.activity = paramSubmitBankPositionActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // An AsyncTask instance can execute only once. A finished task is replaced so the user can
    // submit again after a failure; a tap while one is running is ignored.
    if (this.activity.submitTask.getStatus() == AsyncTask.Status.FINISHED) {
      this.activity.submitTask = new SubmitBankPositionTask(this.activity);
    }
    if (this.activity.submitTask.getStatus() == AsyncTask.Status.PENDING) {
      this.activity.submitTask.execute(new Void[0]);
    }
  }
}
