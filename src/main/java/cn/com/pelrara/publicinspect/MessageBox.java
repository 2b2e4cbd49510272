/*
 * Shows simple AlertDialogs: an OK-only message, an OK message with a caller's listener, and an
 * OK/Cancel confirmation. The confirmation's default listeners record the choice in the static
 * confirmed field, and showConfirm returns that field.
 */
package cn.com.pelrara.publicinspect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 信息提示
 */
public final class MessageBox
{
    /**
     * 信息框
     *
     * @param context 上下文
     * @param msg     提示信息
     */
    public static void show2(final Context context, final String msg)
    {
        new AlertDialog.Builder(context).setMessage(msg)
                                        .setNeutralButton(R.string.button_positive, null)
                                        .create()
                                        .show();
    }

    /**
     * 信息框
     *
     * @param context  上下文
     * @param msg      提示信息
     * @param listener 按钮事件处理接口
     */
    public static void showWithListener(final Context context, final String msg,
                                        final DialogInterface.OnClickListener listener)
    {
        new AlertDialog.Builder(context).setMessage(msg)
                                        .setNeutralButton(R.string.button_positive, listener)
                                        .create()
                                        .show();
    }

    /**
     * 弹出带确定和取消按钮的信息确认框
     *
     * @param context 上下文
     * @param msg     提示信息
     * @param l1      确定键事件处理接口
     * @param l2      取消键事件处理接口
     * @return 最近一次确认框的选择结果
     */
    public static boolean showConfirm(Context context, String msg,
                                      DialogInterface.OnClickListener l1, DialogInterface.OnClickListener l2)
    {
        // Null listeners are replaced by ConfirmClickListener and CancelClickListener, which store
        // true or false in confirmed; listeners passed in by the caller are not made to update it
        // here.
        if (l1 == null)
        {
            l1 = new ConfirmClickListener();
        }
        if (l2 == null)
        {
            l2 = new CancelClickListener();
        }
        try
        {
            new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info)
                                            .setMessage(msg)
                                            .setPositiveButton("确定", l1)
                                            .setNegativeButton("取消", l2)
                                            .create()
                                            .show();
        }
        catch (Exception e)
        {
            LogUtil.logErrorWithException("[MessageBox]", "弹出带确定和取消按钮的信息确认框时异常：", e);
        }
        // show returns without waiting for a click, so this returns the value stored by an earlier
        // dialog's default button, or false if none has been clicked yet.
        return MessageBox.confirmed;
    }

    static boolean confirmed;
}
