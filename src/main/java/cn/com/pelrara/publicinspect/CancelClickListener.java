/*
 * Dialog button handler that closes the dialog and stores false in MessageBox.confirmed.
 */
package cn.com.pelrara.publicinspect;

import android.content.DialogInterface;

/**
 * 取消按钮点击事件处理类
 */
final class CancelClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton)
    {
        dialog.dismiss();
        MessageBox.confirmed = false;
    }
}
