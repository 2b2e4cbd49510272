package cn.com.pelrara.publicinspect.widget;

import android.content.DialogInterface;

/**
 * Settings of an XAlertDialog: the callbacks its positive and negative buttons hand their clicks
 * to (see XAlertDialogPositiveListener and XAlertDialogNegativeListener).
 */
public class AlertDialogParams
{
    /** 确定按钮回调 */
    public DialogInterface.OnClickListener positiveButtonClickListener;

    /** 取消按钮回调 */
    public DialogInterface.OnClickListener negativeButtonClickListener;
}
