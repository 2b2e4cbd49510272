/*
 * Receives the check-result broadcast sent by CheckTaskThread and turns it into a dialog in the
 * task activity. On success, the user's OK finishes the activity; on failure, OK resets the
 * report's state so it can be submitted again.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.report.ReportDao;

final class CheckResultReceiver extends BroadcastReceiver
{
    final CheckTaskActivity activity;

    CheckResultReceiver(CheckTaskActivity activityParam)
    {
        activity = activityParam;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // equalsIgnoreCase with a null action gives false, and broadcasts that arrive while no
        // progress dialog is showing are ignored.
        if (ReportDao.checkResultAction.equalsIgnoreCase(action)
                && activity.progressDialog != null
                && activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
            // A missing result extra counts as failure.
            if (intent.getBooleanExtra("result", false))
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity).setMessage(
                        activity.reportSuccessMsg).setPositiveButton("确定",
                        new FinishActivityListener(this));
                AlertDialog a = alert.create();
                a.show();
            }
            else
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity).setMessage(
                        "提交失败，请重新提交！或者在我的案件中重新提交").setPositiveButton(
                        "确定", new RetryDialogListener(this));
                AlertDialog a = alert.create();
                a.show();
            }
        }
    }
}
