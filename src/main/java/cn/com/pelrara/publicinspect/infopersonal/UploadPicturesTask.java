/*
 * Uploads the two identity-certification photos of the activity's personalInfo one after another
 * through ReportDao.modifyHumanCertify, with index 1 and then index 2, and reports the outcome in
 * toasts. Each non-null response is stored in a map under "pic1" or "pic2". onPostExecute treats a
 * missing key as that photo's failure, and when both keys are present it checks each response's
 * nCode, where "0" means success. The progress dialog is cancelable, and cancelling it cancels
 * this task through TaskCancelListener.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.report.ReportDao;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * 提交个人身份认证材料照片
 * 
 */
public final class UploadPicturesTask extends
		AsyncTask<Object, Object, Object> {
	ProgressDialog progressDialog;
	final InfoPersonalIdentifyActivity activity;

	public UploadPicturesTask(InfoPersonalIdentifyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The map holds only the responses that came back, so an empty map means both uploads
		// returned null.
		HashMap<String, Hashtable<String, String>> hashMap = new HashMap<String, Hashtable<String, String>>();
		ReportDao dao1 = new ReportDao();
		Hashtable<String, String> pic1Result = dao1.modifyHumanCertify(
				activity.personalInfo, 1);
		if (pic1Result != null) {
			hashMap.put("pic1", pic1Result);
		}
		ReportDao dao2 = new ReportDao();
		// The second upload runs even when the first returned null.
		Hashtable<String, String> pic2Result = dao2.modifyHumanCertify(
				activity.personalInfo, 2);
		if (pic2Result != null) {
			hashMap.put("pic2", pic2Result);
		}
		return hashMap;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(activity, "", "正在申请认证，请稍候...");
		progressDialog.setCancelable(true);
		progressDialog
				.setOnCancelListener(new TaskCancelListener(this));
		progressDialog.show();
	}

	@Override
	protected final void onPostExecute(Object result) {
		HashMap<String, Hashtable<String, String>> hashMap = (HashMap<String, Hashtable<String, String>>) result;
		super.onPostExecute(hashMap);
		progressDialog.dismiss();
		if (hashMap == null || hashMap.size() == 0) {
			Toast.makeText(activity, "照片上传失败，请重新申请认证",
					Toast.LENGTH_SHORT).show();
		} else {
			// A missing pic1 is reported first; the case where both are missing was already
			// handled by the empty-map check above.
			if (!hashMap.containsKey("pic1")) {
				Toast.makeText(activity, "照片1上传失败，请重新申请认证",
						Toast.LENGTH_SHORT).show();
			} else if (!hashMap.containsKey("pic2")) {
				Toast.makeText(activity, "照片2上传失败，请重新申请认证",
						Toast.LENGTH_SHORT).show();
			} else if (hashMap.containsKey("pic1")
					&& hashMap.containsKey("pic2")) {
				Hashtable pic1Result = hashMap
						.get("pic1");
				// Each response must contain nCode, since toString is called on it. Each failing
				// photo gets its own toast, and the success toast needs both codes to be "0", so
				// codes "0" and "3" show only "照片2上传失败".
				if (!pic1Result.get("nCode").toString().equals("0")) {
					Toast.makeText(activity, "照片1上传失败，请重新申请认证",
							Toast.LENGTH_SHORT).show();
				}
				Hashtable pic2Result = hashMap
						.get("pic2");
				if (!pic2Result.get("nCode").toString().equals("0")) {
					Toast.makeText(activity, "照片2上传失败，请重新申请认证",
							Toast.LENGTH_SHORT).show();
				}
				if (pic1Result.get("nCode").toString().equals("0")
						&& pic2Result.get("nCode").toString()
								.equals("0")) {
					Toast.makeText(activity, "照片上传成功，申请认证成功",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, "照片上传失败，请重新申请认证",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
