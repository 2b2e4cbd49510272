package cn.com.pelrara.publicinspect.widget;

import android.content.DialogInterface;

/**
 * Settings of an XConfirmEditDialog: the callbacks its positive and negative buttons hand their
 * clicks to (see XConfirmEditDialogPositiveListener and XConfirmEditDialogNegativeListener).
 */
public class ConfirmEditDialogParams
{
    /** 确定按钮回调 */
    public DialogInterface.OnClickListener positiveButtonClickListener;

    /** 取消按钮回调 */
    public DialogInterface.OnClickListener negativeButtonClickListener;
}
