/*
 * Registers a user or updates a user's profile. doInBackground sends userProfile through
 * InfoPersonalRepository.registerUser when its cell phone is not empty. On any non-null result,
 * onPostExecute stores the activity's edited value under its infoType key in SP_USER_INFO, and the
 * result "already" means the phone number was registered before. The tip depends on mode, with 0
 * for a new registration and any other value for an update. Results are ignored when the
 * activity's saveTask is null or cancelled, and the activity is finished in every case.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

/**
 * Sends and updates person data
 * 
 */
public final class PersonDataSendTask extends
		AsyncTask<Object, Object, Object> {
	final InfoPersonalEditActivity activity;
	private boolean showToast = true; // 是否显示消息提示
	private UserInfo userProfile; // 用户信息
	private int mode = 0; // 区别是用户新注册还是用户信息修改[0:用户新注册,1:用户信息修改]

	/**
	 * 设置模式
	 * 
	 * @param mmode
	 *            模式值
	 */
	public final void setMode(int mmode) {
		mode = mmode;
	}

	public PersonDataSendTask(InfoPersonalEditActivity activity,
			UserInfo userProfile) {
		super();
		this.activity = activity;
		this.userProfile = userProfile;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// userProfile's cell phone must not be null, since equals is called on it.
		if (userProfile != null
				&& !userProfile.getCellPhone().equals("")) {
			return InfoPersonalRepository.registerUser(userProfile);
		} else {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (activity.saveTask != null
				&& !activity.saveTask.isCancelled()) {
			// "already" is checked first; with a nonzero mode both non-null branches show "修改成功".
			if (result != null && result.equals("already")) {
				// 说明用户已经注册过了.
				SharedPrefTool.setValue(
						"SP_USER_INFO",
						activity.infoType, activity.inputValue);
				String tips;
				if (mode == 0) {
					tips = "该手机号已经注册，请直接登录";
				} else {
					tips = "修改成功";
				}
				if (showToast) {
					Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
				} else {
					LogUtil.logVerbose(InfoPersonalEditActivity.TAG,
							"[sendPersonDataAsyncTask]" + tips);
				}
			} else if (result != null) {
				SharedPrefTool.setValue(
						"SP_USER_INFO",
						activity.infoType, activity.inputValue);
				String tips;
				if (mode == 0) {
					tips = "该手机号注册成功，请登录";
				} else {
					tips = "修改成功";
				}
				if (showToast) {
					Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
				} else {
					LogUtil.logVerbose(InfoPersonalEditActivity.TAG,
							"[sendPersonDataAsyncTask]" + tips);
				}
			} else {
				// On a null result nothing is saved; the toast depends on showToast, but the error
				// is always logged.
				if (showToast) {
					Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
				}
				LogUtil.logError(InfoPersonalEditActivity.TAG, "创建新用户失败");
			}
		}
		activity.finish();
	}
}
