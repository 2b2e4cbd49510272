/*
 * A Dialog subtype that adds no behaviour: each of its three constructors passes its arguments
 * straight to the matching Dialog constructor. Its type is what the confirm-edit click listeners
 * pass as the DialogInterface argument.
 */
package cn.com.pelrara.publicinspect.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class XConfirmEditDialog extends Dialog
{

    public XConfirmEditDialog(Context context)
    {
        super(context);
    }

    public XConfirmEditDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public XConfirmEditDialog(Context context, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

}
