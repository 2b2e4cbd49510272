/*
 * Dialog click handler holding the task activity; its onClick body is empty, so the click changes
 * nothing in the activity.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener
{
    final CheckTaskActivity activity;

    IgnoreClickListener(CheckTaskActivity activityParam)
    {
        activity = activityParam;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
