/*
 * Sends an SMS verification code to the phone typed in the edit activity while a cancelable
 * progress dialog is shown. onPreExecute reads the phone on the UI thread and routes the dialog's
 * cancel to SendVerifyCancelListener. doInBackground generates the code, stores it in preferences
 * and sends it. onPostExecute records the send time and starts the activity's countdown only when
 * the server reports success.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

import com.tencent.mm.sdk.platformtools.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 短信发送
 */
public final class SendVerifyCodeTask extends AsyncTask
{

    private ProgressDialog progressDialog;
    final InfoPersonalEditActivity activity;
    Context context;
    private String phone;

    protected final Object doInBackground(Object[] param)
    {
        CommonResult commonResult = null;
        int verifyCode = InfoPersonalRepository.generateVerifyCode();
        // The code is saved before sending, so it is stored even when the send fails.
        SharedPrefTool.setValue("SP_USER_INFO", "USER_INFO_IDENTIFY_NUM",
                verifyCode + "");
        commonResult = InfoPersonalRepository.sendVerifyCode(phone, verifyCode);
        return commonResult;
    }

    protected final void onPostExecute(Object result)
    {
        CommonResult commonResult = (CommonResult)result;
        try
        {
            // Dismissal can throw if the activity's window is already gone. The error is only
            // logged, so the result handling below still runs.
            if (progressDialog != null)
                progressDialog.dismiss();
        }
        catch (Exception e)
        {
            Log.w(InfoPersonalEditActivity.TAG, e.getMessage());
        }

        if (commonResult.getErrorCode() == 0)
        {// 发送成功
            SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
            // The send time is stored as a 14-digit local timestamp in yyyyMMddHHmmss form, next
            // to the stored code.
            SharedPrefTool.setValue("SP_USER_INFO", "USER_INFO_IDENTIFY_TIME",
                    myFmt.format(new Date()));
            activity.verifyCodeHelper.start();
            Toast.makeText(context, "验证码发送成功", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(context, "验证码发送失败，请重新发送！", Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(result);
    }

    public SendVerifyCodeTask(final InfoPersonalEditActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    protected final void onPreExecute()
    {
        progressDialog = ProgressDialog.show(activity, context.getText(R.string.title_wait)
                .toString(), "正在发送...", true);
        progressDialog.setCancelable(true);
        // The phone is read here, on the UI thread, so doInBackground never has to touch the view.
        phone = activity.inputEdit.getText().toString();
        progressDialog.setOnCancelListener(new SendVerifyCancelListener(this));
        super.onPreExecute();
    }

}
