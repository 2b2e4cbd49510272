/*
 * Looks up the password for the login activity's loginInfo in the background and puts it in the
 * password field. It then switches the screen from its confirm step back to the normal login
 * buttons, whether or not a password was found. The progress dialog is created in onPreExecute and
 * dismissed in onPostExecute.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

final class FetchPasswordTask extends AsyncTask<Object, Object, Object> {
	final InfoPersonalLoginActivity activity;
	private ProgressDialog dialog;

	FetchPasswordTask(InfoPersonalLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {

		// A null loginInfo returns null, which onPostExecute shows as the unregistered-user toast.
		if (activity.loginInfo == null) {
			return null;
		} else {
			return InfoPersonalRepository
					.updateUserAccount(activity.loginInfo);
		}
	}

	@Override
	protected final void onPreExecute() {
		dialog = new ProgressDialog(activity);
		dialog.setTitle("请稍候");
		dialog.setMessage("正在获取密码...");
		dialog.show();
	}

	@Override
	protected final void onPostExecute(Object result) {
		dialog.dismiss();
		if (result != null) {
			// The result is cast to String here; the visibility changes below run on both paths.
			activity.passwordEditText.setText((String) result);
		} else {
			Toast.makeText(activity, "该用户未注册", Toast.LENGTH_SHORT).show();
		}
		activity.passwordEditText.setVisibility(View.VISIBLE);
		activity.loginButton.setVisibility(View.VISIBLE);
		activity.registerButton.setVisibility(View.VISIBLE);
		activity.findPwdButton.setVisibility(View.VISIBLE);
		activity.confirmButton.setVisibility(View.GONE);
	}
}
