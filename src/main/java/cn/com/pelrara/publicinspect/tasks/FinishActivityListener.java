/*
 * OK-button handler of the success dialog shown by CheckResultReceiver: it closes the dialog, then
 * finishes the task activity reached through the receiver.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener
{
    final CheckResultReceiver receiver;

    FinishActivityListener(CheckResultReceiver receiverParam)
    {
        super();
        receiver = receiverParam;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        receiver.activity.finish();
    }
}
