/*
 * Confirm handler before submission: if the report has already passed the check and has media
 * counts, it first asks whether to append media; otherwise it submits at once.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.DialogInterface;

import cn.com.pelrara.publicinspect.MessageBox;

final class SubmitConfirmListener implements DialogInterface.OnClickListener
{
    final CheckTaskActivity activity;

    SubmitConfirmListener(CheckTaskActivity activityParam)
    {
        activity = activityParam;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Example: stage 2 with 0 retries, 3 uploaded and 0 failed sums to 3, so the prompt
        // appears.
        if (activity.report.getStage() == 2
                && activity.report.getRetryCount()
                        + activity.report.getUploadedCount()
                        + activity.report.getFailedCount() > 0)
        {
            MessageBox.showConfirm(activity, "是否要追加上报多媒体？",
                    new AppendMediaListener(this),
                    null);
        }
        else
        {
            activity.doSubmit();
        }
    }
}
