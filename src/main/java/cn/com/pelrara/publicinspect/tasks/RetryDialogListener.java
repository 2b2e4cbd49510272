/*
 * OK handler of the failure dialog from CheckResultReceiver: it closes the dialog and sets the
 * report's state back to 0 in memory, without saving.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener
{
    final CheckResultReceiver receiver;

    RetryDialogListener(CheckResultReceiver receiverParam)
    {
        receiver = receiverParam;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        receiver.activity.report.setStateId(0);
    }
}
