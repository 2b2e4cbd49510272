/*
 * Confirm-button handler for the append-media prompt raised by SubmitConfirmListener; a click goes
 * on to the activity's submit through the parent's activity reference.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.DialogInterface;

final class AppendMediaListener implements DialogInterface.OnClickListener
{
    final SubmitConfirmListener parent;

    AppendMediaListener(SubmitConfirmListener parmentParam)
    {
        parent = parmentParam;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // 提交任务
        parent.activity.doSubmit();
    }
}
