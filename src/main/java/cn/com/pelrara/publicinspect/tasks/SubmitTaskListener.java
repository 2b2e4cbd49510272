/*
 * Dialog click handler that starts the activity's submit directly; it behaves like
 * SubmitDirectListener and ignores which button was pressed.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.DialogInterface;

final class SubmitTaskListener implements DialogInterface.OnClickListener
{
    final CheckTaskActivity activity;

    SubmitTaskListener(CheckTaskActivity activityParam)
    {
        super();
        activity = activityParam;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // 直接提交任务
        activity.doSubmit();
    }
}
