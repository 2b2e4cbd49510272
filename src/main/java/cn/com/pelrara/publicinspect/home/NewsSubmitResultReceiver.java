/*
 * Handles the report-result broadcast for NewsSubmitActivity. It ends the activity's submit
 * progress dialog and shows a success or failure alert. On success, NewsSubmitFinishListener
 * closes the activity. On failure, SubmitFailRetryListener handles the retry.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.report.ReportDao;

/**
 * 上报结果广播处理者
 */
final class NewsSubmitResultReceiver extends BroadcastReceiver {

    final NewsSubmitActivity activity;

    NewsSubmitResultReceiver(NewsSubmitActivity na) {
        activity = na;
    }

    @Override
    public final void onReceive(Context arg0, Intent arg1) {
        String action = arg1.getAction();
        // Any other action is ignored; the action match is case-insensitive.
        if (ReportDao.reportResultAction.equalsIgnoreCase(action)) {
            // Only acts while the progress dialog is showing, so a broadcast that arrives after
            // the dialog has gone produces no alert.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
                // A missing "result" extra counts as failure because the default is false.
                boolean result = arg1.getBooleanExtra("result", false);
                if (result) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setMessage(activity.successMessage);
                    alert.setPositiveButton("确定", new NewsSubmitFinishListener(this));
                    alert.create().show();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setMessage("提交失败，请重新提交！或者在我的案件中重新提交");
                    alert.setPositiveButton("确定", new SubmitFailRetryListener(this));
                    alert.create().show();
                }
            }
        }
    }

}
