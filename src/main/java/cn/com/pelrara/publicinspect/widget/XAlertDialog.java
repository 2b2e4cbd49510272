package cn.com.pelrara.publicinspect.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Adds nothing to Dialog; the alert-dialog listener classes use it as the DialogInterface passed to
 * callbacks.
 */
public class XAlertDialog extends Dialog
{

    public XAlertDialog(Context context)
    {
        super(context);
    }

}
