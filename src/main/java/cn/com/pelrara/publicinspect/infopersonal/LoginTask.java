/*
 * Logs a user in. doInBackground fetches the public user record for userProfile, and onPostExecute
 * compares that record's password with the text in the activity's password field. On a match it
 * sets RESULT_OK, copies the user's fields into SP_USER_INFO, shows or logs a tip, and restarts
 * push and login through LoginDao. The activity is finished on every path except the early returns
 * for an unregistered user or a wrong password, and results are ignored when the activity's
 * loginTask is null or cancelled.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.LoginDao;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.home.UserInfo;

public final class LoginTask extends
		AsyncTask<Object, Object, Object> {
	final InfoPersonalLoginActivity activity;
	private boolean showToast = true; // 是否显示消息
	private int mode = 0; // 0:用户登录 1:用户信息修改
	private cn.com.pelrara.publicinspect.infopersonal.UserInfo userProfile;

	private ProgressDialog dialog;

	public LoginTask(InfoPersonalLoginActivity infoPersonalLoginActivity,
			cn.com.pelrara.publicinspect.infopersonal.UserInfo userProfile) {
		super();
		this.activity = infoPersonalLoginActivity;
		this.userProfile = userProfile;
	}

	/**
	 * Returns the tip to "登录成功" instead of "修改成功".
	 */
	public final void resetMode() {
		mode = 0;
	}

	@Override
	protected final void onPreExecute() {
		dialog = new ProgressDialog(activity);
		dialog.setMessage("正在登录...");
		dialog.show();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		if (userProfile != null) {
			return InfoPersonalRepository
					.fetchPublicUser(userProfile);
		} else {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The dialog is dismissed before the cancellation check, so it closes even when the result
		// is discarded.
		dialog.dismiss();
		if (activity.loginTask != null
				&& !activity.loginTask.isCancelled()) {
			if (result != null) {
				String tips;
				UserInfo user2 = (UserInfo) result;
				// A null or empty password on the record means the user is not registered; the
				// return skips finish, so the activity stays open.
				if (user2.getPassword() == null
						|| "".equals(user2.getPassword())) {
					// 说明用户未注册
					Toast.makeText(activity, "该用户未注册", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (!user2.getPassword().equals(
						activity.passwordEditText.getText().toString())) {
					Toast.makeText(activity, "用户名或密码错误",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (mode == 0) {
						tips = "登录成功";
					} else {
						tips = "修改成功";
					}

					Intent intent = new Intent(activity, MainActivity.class);
					activity.setResult(Activity.RESULT_OK, intent);

					SharedPrefTool.setValue(
							"SP_USER_INFO",
							"USER_INFO_NAME",
							user2.getUserName());

					SharedPrefTool.setValue(
							"SP_USER_INFO",
							"USER_INFO_PHONE",
							user2.getCellPhone());

					// Keys and getters differ in name: district id comes from score, street from
					// rankChange, community from vote, bank-manager flag from level, group from
					// cardCount, card id from address, and cell code from nickname, the same
					// mapping LoadUserInfoTask uses. Prefixing "" turns each value into a string,
					// so a null head image path is stored as "null".
					SharedPrefTool.setValue(
							"SP_USER_INFO",
							"USER_INFO_DISTRICTID",
							"" + user2.getScore());

					SharedPrefTool.setValue(
							"SP_USER_INFO",
							"USER_INFO_STREETID",
							"" + user2.getRankChange());

					SharedPrefTool.setValue(
							"SP_USER_INFO",
							"USER_INFO_COMMUNITYID",
							"" + user2.getVote());

					SharedPrefTool.setValue(
							"SP_USER_INFO",
							"USER_INFO_ISBANKMANAGER",
							"" + user2.getLevel());

					SharedPrefTool.setValue(
							"SP_USER_INFO",
							"USER_INFO_HEADIMGPATH",
							"" + user2.getHeadImg());

					SharedPrefTool.setValue(
							"SP_USER_INFO",
							"USER_INFO_CARDID",
							"" + user2.getAddress());

					SharedPrefTool.setValue("SP_USER_INFO",
							"USER_INFO_GEGEQUN",
							"" + user2.getCardCount());

					SharedPrefTool.setValue(
							"SP_USER_INFO",
							"USER_INFO_CELLCODE",
							user2.getNickname());

					if (showToast) {
						Toast.makeText(activity, tips, Toast.LENGTH_SHORT)
								.show();
					} else {
						LogUtil.logVerbose(InfoPersonalLoginActivity.logTag,
								"[sendPersonDataAsyncTask]" + tips);
					}
					LoginDao.restartPushAndLogin(activity);
				}
			} else {
				// A null result shows the toast only when showToast is set, always logs the error,
				// and then finishes the activity.
				if (showToast) {
					Toast.makeText(activity, "该用户未注册", Toast.LENGTH_SHORT)
							.show();
				}
				LogUtil.logError(InfoPersonalLoginActivity.logTag,
						"登录失败");
			}
		}
		activity.finish();
	}
}
