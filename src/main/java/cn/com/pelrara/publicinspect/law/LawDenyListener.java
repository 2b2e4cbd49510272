/*
 * Dialog button handler for refusing online loading. It sets the shared
 * LawActivity.hasLoadedOnline flag to false, resends the message it holds to the activity's
 * messageHandler so the earlier step can go on, and then dismisses the dialog.
 */
package cn.com.pelrara.publicinspect.law;

import android.content.DialogInterface;
import android.os.Message;

/**
 * 对话框放弃在线加载的回调函数
 */
final class LawDenyListener implements DialogInterface.OnClickListener
{
	/** 法律法规列表界面引用 */
	final LawActivity activity;

	/** 上级handler写入的消息 */
	final Message message;

	LawDenyListener(LawActivity activity, Message message)
	{
		this.activity = activity;
		this.message = message;
	}

	/**
	 * 标记对话框结果为<b> 否 </b>，用于作为全局变量，在后面使用
	 * <li> 放弃在线加载
	 * <li> 继续执行上级handler的消息
	 */
	@Override
	public final void onClick(DialogInterface dialog, int button)
	{
		// 对话框结果记录全局变量
		LawActivity.hasLoadedOnline = false;

		// 继续在上级handler中执行消息
		activity.messageHandler.sendMessage(message);

		// 关闭对话框
		dialog.dismiss();
	}
}
