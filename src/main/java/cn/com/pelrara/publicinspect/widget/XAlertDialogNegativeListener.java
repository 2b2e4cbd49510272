/*
 * Adapts a view click to a DialogInterface callback by forwarding it to
 * params.negativeButtonClickListener with the stored dialog and BUTTON_NEGATIVE. The listener
 * field is read at click time, so it must be set and non-null by then.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.DialogInterface;
import android.view.View;

class XAlertDialogNegativeListener implements View.OnClickListener
{
    private final XAlertDialog dialog;
    final AlertDialogParams params;

    XAlertDialogNegativeListener(AlertDialogParams params, XAlertDialog dialog)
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
