/*
 * Disables the commit button and shows a dialog, then on a background thread builds the comment
 * text from satisfyType and the opinion and submits it through CaseProcessDAO. The button is
 * enabled again only on failure, so the user can retry.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * 提交案卷的满意度反馈：满意度(1-满意 2-不满意)和反馈意见作为点评通过submitComment提交。
 * 提交期间反馈按钮不可用，成功后保持不可用以免重复提交。
 */
final class FeedbackCommitTask extends AsyncTask<String, Integer, Boolean> {
	final MyCaseDetailActivity activity;
	private ProgressDialog dialog;

	FeedbackCommitTask(MyCaseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.commitButton.setEnabled(false);
		dialog = ProgressDialog.show(activity, "请稍候...", "正在提交反馈", true);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// With no parameter the opinion is empty.
		String opinion = params.length > 0 ? params[0] : "";
		// Any satisfyType other than 2 is labeled satisfied. Example: satisfyType 2 and opinion
		// "x" give "不满意：x".
		String comment = (activity.satisfyType == 2 ? "不满意" : "满意") + "：" + opinion;
		// With no report the comment is sent for recId 0.
		int recId = activity.publicReport == null ? 0 : activity.publicReport.getRecId();
		return Boolean.valueOf(new CaseProcessDAO().submitComment(recId, comment));
	}

	@Override
	protected void onPostExecute(Boolean success) {
		dialog.dismiss();
		if (success.booleanValue()) {
			Toast.makeText(activity, "反馈提交成功", Toast.LENGTH_SHORT).show();
		} else {
			activity.commitButton.setEnabled(true);
			Toast.makeText(activity, "反馈提交失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}
}
