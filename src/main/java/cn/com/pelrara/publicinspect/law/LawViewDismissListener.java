/*
 * Cancel handler of the load-mode dialog; cancelling counts as choosing local data. It clears
 * hasLoadedOnline, sets the task not to prefer new data, starts it with one empty-string argument
 * and dismisses the dialog.
 */
package cn.com.pelrara.publicinspect.law;

import android.content.DialogInterface;

/**
 * 加载方式对话框取消回调函数
 * <li> #onCancel
 */
final class LawViewDismissListener implements DialogInterface.OnCancelListener
{
	/** 法律法规浏览界面引用 */
	final LawViewActivity activity;

	/** 法律法规浏览界面使用的加载任务类 */
	final LocalLawLoadTask task;

	LawViewDismissListener(LawViewActivity activity, LocalLawLoadTask task)
	{
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		// 对话框结果记录全局变量
		LawActivity.hasLoadedOnline = false;

		// 设定标志为需要本地加载
		task.setPreferNew(false);

		// 使用后台线程加载
		task.execute(new String[] { "" });

		// 关闭对话框
		dialog.dismiss();
	}
}
