/*
 * Android dialog-cancel handler that cancels the MultimediaDownloadTask it was built with,
 * allowing its running thread to be interrupted.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final MultimediaDownloadTask downloadTask;

    DownloadCancelListener(MultimediaDownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.downloadTask.cancel(true);
    }
}
