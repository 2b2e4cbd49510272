/*
 * Cancel listener for a LawViewActivity dialog; cancelling only dismisses the dialog and starts no
 * load.
 */
package cn.com.pelrara.publicinspect.law;

import android.content.DialogInterface;

/**
 * 对话框取消事件处理监听器
 * <li> 直接关闭对话框
 */
final class LawViewCancelListener implements DialogInterface.OnCancelListener
{
	/** 法律法规浏览界面引用 */
	final LawViewActivity activity;

	LawViewCancelListener(LawViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
	}
}
