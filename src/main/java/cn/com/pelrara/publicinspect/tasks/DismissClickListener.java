/*
 * Dialog click handler that only closes the dialog it was clicked in; the held activity is not
 * touched.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
    final CheckTaskActivity activity;

    DismissClickListener(CheckTaskActivity activityParam)
    {
        activity = activityParam;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
