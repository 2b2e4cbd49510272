/*
 * Dialog button handler that closes the dialog and stores true in MessageBox.confirmed.
 */
package cn.com.pelrara.publicinspect;

import android.content.DialogInterface;

/**
 * 确定按钮点击事件处理类
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton)
    {
        dialog.dismiss();
        MessageBox.confirmed = true;
    }
}
