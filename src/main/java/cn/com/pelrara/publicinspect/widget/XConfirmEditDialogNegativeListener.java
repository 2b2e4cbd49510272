/*
 * Bridges a view click to the confirm-edit dialog's negative callback by calling
 * params.negativeButtonClickListener with the stored dialog and BUTTON_NEGATIVE. The callback is
 * looked up on each click, so it may be set after construction but must be non-null when clicked.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.DialogInterface;
import android.view.View;

class XConfirmEditDialogNegativeListener implements View.OnClickListener
{
    private final XConfirmEditDialog dialog;
    final ConfirmEditDialogParams params;

    XConfirmEditDialogNegativeListener(ConfirmEditDialogParams params,
                                       XConfirmEditDialog dialog)
    {
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        params.negativeButtonClickListener
                .onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
