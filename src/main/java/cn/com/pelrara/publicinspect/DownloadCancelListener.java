/*
 * Cancels the linked MediaDownloadTask, allowing its thread to be interrupted, when the user
 * cancels its progress dialog.
 */
package cn.com.pelrara.publicinspect;

import android.content.DialogInterface;

    final class DownloadCancelListener implements DialogInterface.OnCancelListener
    {
     final MediaDownloadTask task;

	DownloadCancelListener(MediaDownloadTask task)
    {
      this.task=task;
    }
		  @Override
		  public final void onCancel(DialogInterface dialog)
		  {
			task.cancel(true);
		  }
	}
