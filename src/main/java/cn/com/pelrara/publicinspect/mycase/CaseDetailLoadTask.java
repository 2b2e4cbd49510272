/*
 * Runs the recid lookup off the UI thread, shows a progress dialog only when the activity has none
 * open, and when done sets the activity's processState and dismisses the dialog. A recid that is
 * found is written back into the activity's report object.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.NumberParser;

/**
 * 加载案卷详情：案卷还没有recid时按事项编号向服务端查询recid。查到recid说明案卷已受理，
 * processState取案卷状态；否则processState为0，反馈不能提交。
 */
final class CaseDetailLoadTask extends AsyncTask {
	final MyCaseDetailActivity activity;

	CaseDetailLoadTask(MyCaseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		if (activity.progressDialog == null) {
			activity.progressDialog = ProgressDialog.show(activity, "请稍候...", "正在获取案卷详情", true, true);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		InspectReport report = activity.publicReport;
		if (report == null) {
			// A null result is read as recId 0 in onPostExecute.
			return null;
		}
		int recId = report.getRecId();
		// The server is only queried when there is no positive recId and isStrInvalidate returns
		// true for the task number.
		if (recId <= 0 && activity.isStrInvalidate(report.getTaskNum())) {
			String recid = new CaseProcessDAO().queryRecidByTaskNum(report.getTaskNum());
			// A null or non-numeric reply gives 0, so the report is left unchanged.
			recId = NumberParser.parseInt(recid, 0);
			if (recId > 0) {
				report.setRecId(recId);
			}
		}
		return Integer.valueOf(recId);
	}

	@Override
	protected void onPostExecute(Object result) {
		int recId = result == null ? 0 : ((Integer) result).intValue();
		activity.processState = recId > 0 ? activity.publicReport.getStateId() : 0;
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			// Clearing the field lets a later run show a new dialog.
			activity.progressDialog = null;
		}
	}
}
