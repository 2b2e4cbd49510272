/*
 * Accept button of the load-mode dialog. It sets LawActivity.hasLoadedOnline, marks the
 * LocalLawLoadTask to prefer new data, starts it with a single empty-string argument and dismisses
 * the dialog.
 */
package cn.com.pelrara.publicinspect.law;

import android.content.DialogInterface;

/**
 * 执行在线加载动作的回调函数
 */
final class LawViewConfirmListener implements DialogInterface.OnClickListener
{
	/** 法律法规浏览界面引用 */
	final LawViewActivity activity;

	/** 法律法规浏览界面使用的加载任务类 */
	final LocalLawLoadTask task;

	LawViewConfirmListener(LawViewActivity activity, LocalLawLoadTask task)
	{
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button)
	{
		// 对话框结果记录全局变量
		LawActivity.hasLoadedOnline = true;

		// 设定标志为需要在线更新
		task.setPreferNew(true);

		// 使用后台线程加载
		task.execute(new String[] { "" });

		// 关闭对话框
		dialog.dismiss();
	}
}
