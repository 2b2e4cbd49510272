/*
 * Submits the district, street and community ids chosen on the community query screen to the
 * server on a background thread, then saves them into the local user info on success. onPreExecute
 * shows a wait dialog that the user can cancel, and cancelling it cancels activity.queryTask.
 * doInBackground copies the three ids from activity.selection into the stored user info and
 * returns the server result. onPostExecute closes the dialog and shows a toast for "0", for "1" or
 * for anything else. Only the "0" case saves locally, sets RESULT_OK and finishes the screen.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * 社区查询界面的提交任务：把选中的区县、街道、社区编号发送到服务端，成功后保存到本地用户信息
 */
final class CommunityQueryTask extends AsyncTask {
	final CommunityQueryActivity activity;
	ProgressDialog progressDialog;

	CommunityQueryTask(CommunityQueryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		UserInfo userInfo = new InfoPersonalRepository().loadUserInfo();
		userInfo.setDistrictId(activity.selection.getDistrictId());
		userInfo.setStreetId(activity.selection.getStreetId());
		userInfo.setCommunityId(activity.selection.getCommunityId());
		return InfoPersonalRepository.submitCommunityInfo(userInfo);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		// The background result must be a String or null; null matches neither code and shows the
		// failure toast.
		String result = (String) obj;
		progressDialog.dismiss();
		if ("0".equals(result)) {
			Toast.makeText(activity, "更新社区信息成功", Toast.LENGTH_SHORT).show();
			// 服务端保存成功后更新本地保存的值
			InfoPersonalRepository repository = new InfoPersonalRepository();
			// The user info is loaded and filled again here because the object built in
			// doInBackground was local to that method.
			UserInfo userInfo = repository.loadUserInfo();
			userInfo.setDistrictId(activity.selection.getDistrictId());
			userInfo.setStreetId(activity.selection.getStreetId());
			userInfo.setCommunityId(activity.selection.getCommunityId());
			repository.saveUserInfo(userInfo);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else if ("1".equals(result)) {
			Toast.makeText(activity, "用户不存在", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "更新社区信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("请稍候...");
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// This cancels the task stored in the activity's queryTask field, so it stops this
				// task only if the activity stored this instance there.
				activity.queryTask.cancel(true);
			}
		});
		progressDialog.show();
	}
}
