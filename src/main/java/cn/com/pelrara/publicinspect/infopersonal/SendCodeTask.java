/*
 * Generates a verification code, stores it in shared preferences and sends it to the phone entered
 * on InfoPersonalSetPwdActivity, under a cancellable progress dialog. onPreExecute reads the phone
 * on the UI thread. doInBackground stores and sends the code. onPostExecute dismisses the dialog
 * and, on error code 0, records the send time and starts activity.pwdHelper.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.R;

import com.tencent.mm.sdk.platformtools.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发送验证码异步任务类
 * 
 */
public final class SendCodeTask extends AsyncTask {

	
	/**
	 * 发送验证码异步任务
	 * 
	 * @param view
	 *            当前View
	 * @param context
	 *            当前上下文
	 */
	public SendCodeTask(final InfoPersonalSetPwdActivity view,final Context context) {
		this.activity = view;
		this.context = context;
	}

	/**
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected final void onPreExecute() {
		progressDialog = ProgressDialog.show(activity,
				this.context.getText(R.string.title_wait).toString(),
				"\u6b63\u5728\u53d1\u9001...", true);
		progressDialog.setCancelable(true);
		// The phone is read here on the UI thread, since doInBackground runs on a worker thread
		// and must not touch the EditText.
		phone = activity.phoneEdit.getText().toString();
		progressDialog
				.setOnCancelListener(new cn.com.pelrara.publicinspect.infopersonal.SendCodeCancelListener(
						this));
		super.onPreExecute();
	}

	/**
	 * 重写后台执行方法 生成验证码并发送
	 */
	final InfoPersonalSetPwdActivity activity;
	Context context;
	private String phone;
	@Override
	protected final Object doInBackground(final Object[] params) {

		int identifyNum = InfoPersonalRepository.generateVerifyCode();
		// 将信息存储到偏好设定
		SharedPrefTool.setValue("SP_USER_INFO", "USER_INFO_IDENTIFY_NUM", "" + identifyNum);
		return InfoPersonalRepository.sendVerifyCode(phone, identifyNum);
		
	}

	@Override
	protected final void onPostExecute(Object obj) {

		CommonResult result = (CommonResult)obj;

		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			// A failure to dismiss is only logged, so the result handling below still runs.
			Log.w(InfoPersonalSetPwdActivity.TAG,
					e.getMessage());
		}

		if (result.getErrorCode() == 0) {// 发送成功
			// The send time is stored under SP_USER_INFO as a 14-digit yyyyMMddHHmmss string, next
			// to the stored code.
			SharedPrefTool.setValue("SP_USER_INFO", "USER_INFO_IDENTIFY_TIME", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			activity.pwdHelper.start();
			Toast.makeText(context, "\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u53d1\u9001\uff01", Toast.LENGTH_SHORT).show();
		}
		
		super.onPostExecute(result);
	}

	/** 进度条 */
	private ProgressDialog progressDialog;

}
