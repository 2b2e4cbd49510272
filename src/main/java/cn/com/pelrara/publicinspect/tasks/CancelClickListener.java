/*
 * Dialog click handler holding the task activity; its onClick is empty, so pressing this button
 * changes no activity state.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
    final CheckTaskActivity activity;

    CancelClickListener(CheckTaskActivity activityParam)
    {
        activity = activityParam;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
