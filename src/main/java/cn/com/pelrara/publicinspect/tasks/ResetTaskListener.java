/*
 * Marks the activity's report with need-delete flag 1 and stage 10, then closes the dialog; the
 * report is changed in memory only and is not saved here.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.DialogInterface;

final class ResetTaskListener implements DialogInterface.OnClickListener
{
    final CheckTaskActivity activity;

    ResetTaskListener(CheckTaskActivity activityParam)
    {
        activity = activityParam;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.report.setNeedDelete(1);
        
        activity.report.setStage(10);
        dialog.dismiss();
    }
}
