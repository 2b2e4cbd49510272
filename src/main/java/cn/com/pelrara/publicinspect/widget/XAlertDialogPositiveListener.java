/*
 * Forwards a view click to params.positiveButtonClickListener, passing the stored dialog and
 * BUTTON_POSITIVE. That field is read at click time and must be non-null then.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.DialogInterface;
import android.view.View;

class XAlertDialogPositiveListener implements View.OnClickListener
{
    private final XAlertDialog dialog;
    final AlertDialogParams params;

    XAlertDialogPositiveListener(AlertDialogParams params, XAlertDialog dialog)
    {
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        params.positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
