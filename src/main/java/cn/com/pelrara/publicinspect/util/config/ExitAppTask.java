/*
 * Logout task started from the exit confirmation. onPreExecute shows a progress dialog stored on
 * the ConfigFragment, doInBackground calls LoginDao.logout off the UI thread, and onPostExecute
 * closes that dialog and finishes the activity.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.LoginDao;

final class ExitAppTask extends AsyncTask<Void, Void, Void> {
	final ExitConfirmClickListener exitListener;// 内部类调用外部类的对象

	ExitAppTask(ExitConfirmClickListener classListener) {
		super();
		exitListener = classListener;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		LoginDao.logout();
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		// The checks cover onPreExecute having skipped the dialog for a finishing activity, or the
		// fragment being detached while logging out.
		if (exitListener.owner.fragment.progressDialog != null) {
			exitListener.owner.fragment.progressDialog.dismiss();
		}
		if (exitListener.owner.fragment.getActivity() != null)
			exitListener.owner.fragment.getActivity().finish();
	}

	@Override
	protected final void onPreExecute() {
		if (exitListener.owner.fragment.getActivity() != null && !exitListener.owner.fragment.getActivity().isFinishing())
			exitListener.owner.fragment.progressDialog = ProgressDialog.show(exitListener.owner.fragment.getActivity(), "正在退出...", "");
	}
}
