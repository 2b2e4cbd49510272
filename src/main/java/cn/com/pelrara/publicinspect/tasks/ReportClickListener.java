/*
 * Dialog click handler that forwards the click to the task activity's onReport; the dialog and the
 * button index are ignored.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.DialogInterface;

final class ReportClickListener implements DialogInterface.OnClickListener
{
    final CheckTaskActivity activity;
    
    ReportClickListener(CheckTaskActivity activityParam)
    {
        activity = activityParam;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.onReport();
    }
}
