/*
 * Dialog cancel hook that stops the activity's avatar upload. It reads the task from the
 * activity's shared uploadTask field when the dialog is cancelled and does not keep its own copy.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * 取消上传头像
 */
final class AvatarUploadCancelListener implements DialogInterface.OnCancelListener
{
    final InfoPersonalDetailActivity infoPersonalDetailActivity;

    AvatarUploadCancelListener(final InfoPersonalDetailActivity infoPersonalDetailActivity)
    {
        this.infoPersonalDetailActivity = infoPersonalDetailActivity;
    }

    public final void onCancel(DialogInterface dialog)
    {
        // A null task or a finished task is left alone. cancel(true) also lets the running
        // background thread be interrupted.
        if (infoPersonalDetailActivity.uploadTask != null
                && infoPersonalDetailActivity.uploadTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            infoPersonalDetailActivity.uploadTask.cancel(true);
        }
    }
}
