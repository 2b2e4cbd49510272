/*
 * Dialog cancel listener: when the progress dialog is cancelled, it cancels the activity's
 * infoTask and allows the running work to be interrupted.
 */
package cn.com.pelrara.publicinspect.gegequn;

import android.content.DialogInterface;

final class UpdateCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    public final void onCancel(DialogInterface dialoginterface)
    {
        task.activity.infoTask.cancel(true);
    }

    final UpdateCommunityTask task;

    UpdateCancelListener(UpdateCommunityTask updatetask)
    {
        super();
        task = updatetask;
    }
}
