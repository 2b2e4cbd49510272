/*
 * Broadcast receiver for the report activity that reacts only to ReportDao's report result action,
 * compared ignoring case. If the progress dialog is still showing, it is dismissed. The boolean
 * result extra, defaulting to false, then picks either a success dialog that finishes the activity
 * or a failure dialog that resets the state id. Whatever the dialog state, a sync status of 1
 * starts a ReportThread.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.report.ReportDao;

final class ReportResultReceiver extends BroadcastReceiver {
	final BankHotReportActivity activity;

	ReportResultReceiver(BankHotReportActivity bankHotReportActivity) {
		super();
		activity = bankHotReportActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ReportDao.reportResultAction.equalsIgnoreCase(action)) {
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
				if (intent.getBooleanExtra("result", false)) {

					new AlertDialog.Builder(activity)
							.setMessage(activity.successMsg)
							.setPositiveButton("确定",
									new FinishOnClickListener(this)).create()
							.show();
				} else {

					new AlertDialog.Builder(activity)
							.setMessage("提交失败，请重新提交！或者在我的案件中重新提交")
							.setPositiveButton("确定",
									new RetryOnClickListener(this)).create()
							.show();
				}
			}
			if (activity.reportData.getSyncStatus() == 1) {
				new ReportThread(this).start();
			}
		}
	}
}
