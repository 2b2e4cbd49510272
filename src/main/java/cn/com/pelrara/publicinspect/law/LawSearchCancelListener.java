/*
 * Cancel listener for a LawSearchActivity dialog; cancelling just dismisses the dialog, with no
 * other effect.
 */
package cn.com.pelrara.publicinspect.law;

import android.content.DialogInterface;

/**
 * 对话框取消事件处理监听器
 * <li> 直接关闭对话框
 */
final class LawSearchCancelListener implements DialogInterface.OnCancelListener
{
	/** 法律法规查询界面引用 */
	final LawSearchActivity activity;

	LawSearchCancelListener(LawSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
	}
}
