/*
 * When the send progress dialog is cancelled, this cancels the SendVerifyCodeTask if it is still
 * running and tells the user. A task that is already cancelled or finished gets no second cancel
 * and no toast.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

final class SendVerifyCancelListener implements DialogInterface.OnCancelListener
{

    final SendVerifyCodeTask task;

    SendVerifyCancelListener(SendVerifyCodeTask sendVerifyCodeTask)
    {
        this.task = sendVerifyCodeTask;
    }

    public final void onCancel(DialogInterface dialog)
    {
        if(!task.isCancelled() && task.getStatus() != AsyncTask.Status.FINISHED)
        {
            task.cancel(true);
            Toast.makeText(task.context, "已取消发送", Toast.LENGTH_SHORT).show();
        }
    }
}
