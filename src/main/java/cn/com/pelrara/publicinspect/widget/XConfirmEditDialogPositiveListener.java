/*
 * Bridges a view click to the confirm-edit dialog's positive callback by calling
 * params.positiveButtonClickListener with the stored dialog and BUTTON_POSITIVE. The callback is
 * read from params at click time, so it must be non-null then.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.DialogInterface;
import android.view.View;

class XConfirmEditDialogPositiveListener implements View.OnClickListener
{
    private final XConfirmEditDialog dialog;
    final ConfirmEditDialogParams params;

    XConfirmEditDialogPositiveListener(ConfirmEditDialogParams params,
                                       XConfirmEditDialog dialog)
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
