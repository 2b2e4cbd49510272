/*
 * Reject button of the load-mode dialog, with the same steps as cancelling it. It clears
 * hasLoadedOnline, sets the task to local loading, starts it with one empty-string argument and
 * dismisses the dialog.
 */
package cn.com.pelrara.publicinspect.law;

import android.content.DialogInterface;

/**
 * 法律法规加载界面，拒绝在线加载回调函数
 */
final class LawViewRejectListener implements DialogInterface.OnClickListener
{
	/** 法律法规浏览界面引用 */
	final LawViewActivity activity;

	/** 法律法规浏览界面使用的加载任务类 */
	final LocalLawLoadTask task;

	LawViewRejectListener(LawViewActivity activity, LocalLawLoadTask task)
	{
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button)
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
