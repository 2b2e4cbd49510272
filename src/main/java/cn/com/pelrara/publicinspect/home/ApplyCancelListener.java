/*
 * Cancels the activity's loadTask, with thread interruption allowed, when the user cancels the
 * ApplyTask progress dialog.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

final class ApplyCancelListener implements android.content.DialogInterface.OnCancelListener
{

    final ApplyTask task;

    ApplyCancelListener(ApplyTask applytask)
    {
        task = applytask;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
        task.activity.loadTask.cancel(true);
    }
}
