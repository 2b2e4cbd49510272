/*
 * Downloads one multimedia file in the background and reports the outcome on the UI thread.
 * Callers construct it with a Context, may call disableProgress and set the success and fail
 * listeners, then execute it with the source URL and the target file path. onPreExecute shows a
 * cancellable progress dialog. doInBackground skips the download if the target already exists.
 * onPostExecute dismisses the dialog and calls the matching listener. The static downloadFile also
 * works as a standalone synchronous download helper.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.BreakpointDownloader;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.LogUtil;

import java.io.File;

/**
 * 多媒体异步下载类
 */
public final class MultimediaDownloadTask extends AsyncTask {
    /**
     * Set only in onPreExecute when showProgress is true, and onPostExecute dismisses it under the
     * same flag, so disableProgress must be called before execute.
     */
    ProgressDialog progressDialog;
    private DownloadSuccessListener successListener;
    private DownloadFailListener failListener;
    private boolean showProgress = true;
    private Context context;

    @Override
    protected final Object doInBackground(Object[] args) {
        Boolean result;

        // args[0] is the source URL and args[1] the destination path; both must be Strings or the
        // cast throws.
        String[] param = {(String)args[0], (String)args[1]};
        File file = new File(param[1]);

        // An existing file at the target path counts as success without any network access.
        if (file.exists()) {
            result = true;
        } else {
            result = param[0].contains("http://") ? (new BreakpointDownloader()).downloadWithBaseUrl(param[1], param[0], "") : MultimediaDownloadTask.downloadFile(param[0], param[1]);
        }

        return result;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean result = (Boolean)obj;

        if (this.showProgress) {
            this.progressDialog.dismiss();
        }

        // On success the listener is preferred, with a toast as the fallback; on failure with no
        // fail listener, nothing is shown.
        if (result) {
            if (this.successListener != null) {
                this.successListener.onSuccess();
            } else {
                Toast.makeText(this.context, "下载成功.", Toast.LENGTH_LONG).show();
            }
        } else if (this.failListener != null) {
            this.failListener.onFailure();
        }

    }

    public MultimediaDownloadTask(Context context) {
        this.context = context;
    }

    public final void disableProgress() {
        this.showProgress = false;
    }

    @Override
    protected final void onPreExecute() {
        if (this.showProgress) {
            // The dialog is indeterminate and cancelable. Cancelling it goes through
            // DownloadCancelListener to cancel(true), after which AsyncTask skips onPostExecute,
            // so neither listener fires.
            this.progressDialog = ProgressDialog.show(this.context, "正在下载多媒体", "请稍候...", true, true, new DownloadCancelListener(this));
        }

    }

    public final void setSuccessListener(DownloadSuccessListener listener) {
        this.successListener = listener;
    }

    public final void setFailListener(DownloadFailListener listener) {
        this.failListener = listener;
    }

    /**
     * 下载文件
     * @param httpUrl: http地址
     * @param filePath: 文件路径
     * @return 下载成功与否
     */
    public static boolean downloadFile(String httpUrl, String filePath) {
        boolean result = false;

        LogUtil.logDebug("[MultimediaListDAO]", "[download]httpParam=" + httpUrl);

        try {
            byte[] data = DataAccessFacade.getInstance().requestBytes(httpUrl);

            // There are three outcomes. Null or empty data is treated as a network failure, and a
            // single-byte body as a server-side error. Anything longer is written to filePath, and
            // the result of that write becomes the return value.
            if (data != null && data.length > 0) {
                if (data.length == 1) {
                    LogUtil.logWarning("[MultimediaListDAO]", "下载多媒体失败, 服务端错误.");
                } else {
                    Log.i("[MultimediaListDAO]", "文件下载HTTP:" + httpUrl + "文件存储" + filePath);
                    result = FileUtil.writeBytes(data, filePath);
                }
            } else {
                LogUtil.logWarning("[MultimediaListDAO]", "因网络问题, 下载多媒体失败.");
            }
        } catch (Exception exception) {
            // Any exception while requesting or writing is logged and leaves the result false.
            LogUtil.logError("[MultimediaListDAO]", "[download]下载多媒体时异常，" + exception.getMessage());
        }

        return result;
    }
}
