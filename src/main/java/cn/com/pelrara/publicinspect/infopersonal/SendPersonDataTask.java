/*
 * Saves a user's profile and registers it with the server in the background, then records the name
 * and phone in shared preferences and reports the outcome. doInBackground stores the info through
 * InfoPersonalRepository before registering. onPostExecute picks the message from the returned
 * value and from mode.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

/**
 * 发送用户信息途径AsyncTask，用于注册和保存个人资料
 */
public final class SendPersonDataTask extends AsyncTask<Object, Object, Object> {
	/**
	 * Tag for the verbose and error log lines written in onPostExecute.
	 */
	private static String          logTag     = "cn.com.pelrara.publicinspect.infopersonal.SendPersonDataAsyncTask";

	private Activity               activity   = null;
	/**
	 * Needs a non-empty name and phone, or nothing is saved or sent.
	 */
	private UserInfo               personInfo = null;
	/** 是否显示Toast */
	private boolean                showToast  = true;
	/** 0注册；1修改 */
	private int                    mode       = 0;

	/**
	 * 执行保存之前调用禁用Toast
	 */
	public final void disableToast() {
		// With toasts off, success messages go to the verbose log, and a failure is logged as an
		// error either way.
		showToast = false;
	}

	public SendPersonDataTask(Activity activity, UserInfo info) {
		this.activity = activity;
		personInfo = info;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Object result = null;
		// A null personInfo or an empty name or phone returns null, which onPostExecute reports as
		// a failed registration.
		if (personInfo == null || personInfo.getPersonName().equals("") || personInfo.getCellPhone().equals("")) {
			result = null;
		} else {
			// The local save runs before registration and regardless of its result.
			new InfoPersonalRepository().saveUserInfo(personInfo);
			result = InfoPersonalRepository.registerUser(personInfo);
		}
		return result;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		// Any non-null result, including "already", stores the name and phone locally.
		if (result != null) {
			// 将用户信息保存到本地存储
			SharedPrefTool.setValue("SP_USER_INFO", "USER_INFO_NAME", personInfo.getPersonName());
			SharedPrefTool.setValue("SP_USER_INFO", "USER_INFO_PHONE", personInfo.getCellPhone());
		}
		if (result != null && result.equals("already")) {// 该用户已经存在
			String string = null;
			// mode 0 picks the registration wording; any other value picks the edit wording.
			if (mode == 0) {
				string = "该手机号已经注册了";
			} else {
				string = "修改成功";
			}
			if (showToast) {
				Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
			} else {
				LogUtil.logVerbose(logTag, "[sendPersonDataAsyncTask]" + string);
			}

		} else if (result != null) {// 创建新用户成功

			String string = null;
			if (mode == 0) {
				string = "该手机号注册成功";
			} else {
				string = "修改成功";
			}
			if (showToast) {
				Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
			} else {
				LogUtil.logVerbose(logTag, "[sendPersonDataAsyncTask]" + string);
			}
		} else {
			// A null result shows the failure toast only when toasts are enabled, but is always
			// logged.
			if (showToast) {
				Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
			}
			LogUtil.logError(logTag, "创建新用户失败");
		}

	}

}
