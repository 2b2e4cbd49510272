/*
 * Signs the given account in through InfoPersonalRepository.signIn behind a progress dialog and
 * toasts the result. The dialog is opened in onPreExecute and cancelled in onPostExecute or
 * onCancelled.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.CommonResult;

final class SignInTask extends AsyncTask<Object, Object, Object> {
	final InfoPersonalFragment fragment;
	private Activity activity;
	private String account;
	private ProgressDialog dialog;

	@Override
	protected final Object doInBackground(Object[] params) {
		InfoPersonalRepository dao = new InfoPersonalRepository();
		CommonResult result = dao.signIn(account);

		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		CommonResult commonResult = (CommonResult) result;
		super.onPostExecute(commonResult);
		if (dialog != null) {
			dialog.cancel();
		}
		String msg = "签到失败";
		// An error code of 0 means success, any other code shows the server's description, and a
		// null result keeps "签到失败".
		if (commonResult != null) {
			if (commonResult.getErrorCode() == 0) {
				msg = "签到成功";
			} else {
				msg = commonResult.getErrorDesc();
			}
		}
		// The toast is skipped when the activity is null or finishing.
		if (activity == null || activity.isFinishing()) {
		} else {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public SignInTask(InfoPersonalFragment fragment, Activity context,
			String account) {
		this.fragment = fragment;
		this.activity = context;
		this.account = account;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The four-argument ProgressDialog.show creates an indeterminate dialog that the user
		// cannot cancel.
		dialog = ProgressDialog.show(activity, "请稍后", "正在签到，请稍后...",
				true);
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * Once the task is cancelled onPostExecute is not called, so the dialog has to be closed here.
	 */
	@Override
	protected final void onCancelled() {
		super.onCancelled();
		if (dialog != null) {
			dialog.cancel();
		}
	}
}
