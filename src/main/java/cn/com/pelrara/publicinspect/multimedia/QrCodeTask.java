/*
 * Downloads a file on a background thread through BreakpointDownloader while a progress dialog
 * that cannot be cancelled is shown, then reports success or failure to listeners that may be
 * unset. The parameters are the image address first and the save path second. The setters must be
 * called before execute, because onPreExecute reads the message.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.BreakpointDownloader;

/**
 * 二维码图片异步下载类：参数为 {图片地址, 保存路径}
 */
public final class QrCodeTask extends AsyncTask<String, Void, Boolean> {
    private Context context;
    private ProgressDialog progressDialog;
    private String progressMessage = "请稍候...";
    private DownloadSuccessListener successListener;
    private DownloadFailListener errorListener;

    public QrCodeTask(Context context) {
        this.context = context;
    }

    public final void setProgressMessage(String message) {
        this.progressMessage = message;
    }

    public final void setOnSuccessListener(DownloadSuccessListener listener) {
        this.successListener = listener;
    }

    public final void setOnErrorListener(DownloadFailListener listener) {
        this.errorListener = listener;
    }

    @Override
    protected final void onPreExecute() {
        // Indeterminate and not cancelable, so the dialog stays up until onPostExecute.
        progressDialog = ProgressDialog.show(context, "请稍候...", progressMessage, true, false);
    }

    @Override
    protected final Boolean doInBackground(String... param) {
        // The save path param[1] goes first and the address param[0] second, with an empty string
        // as the last argument.
        return new BreakpointDownloader().downloadWithBaseUrl(param[1], param[0], "");
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // The dialog was created in onPreExecute, which runs before this method.
        progressDialog.dismiss();
        // The Boolean is auto-unboxed here, so doInBackground must return a non-null value.
        if (result) {
            if (successListener != null) {
                successListener.onSuccess();
            }
        } else if (errorListener != null) {
            errorListener.onFailure();
        }
    }
}
