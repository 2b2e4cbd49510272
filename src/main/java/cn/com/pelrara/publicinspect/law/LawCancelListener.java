package cn.com.pelrara.publicinspect.law;

import android.content.DialogInterface;
import android.os.Message;

/**
 * 对话框使用<b> 取消 </b>结果的回调函数
 * <li> OnCancelListener
 */
final class LawCancelListener implements DialogInterface.OnCancelListener
{
	/** 法律法规列表界面引用 */
	final LawActivity activity;

	/** 上级handler写入的消息 */
	final Message message;

	LawCancelListener(LawActivity activity, Message message)
	{
		this.activity = activity;
		this.message = message;
	}

	/**
	 * 记录对话框<b> 取消 </b>的结果作为全局变量，在后面使用
	 * <li> 不在线加载
	 * <li> 继续执行上级handler的消息
	 */
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		// 对话框结果记录全局变量
		LawActivity.hasLoadedOnline = false;

		// 继续在上级handler中执行消息
		activity.messageHandler.sendMessage(message);

		// 关闭对话框
		dialog.dismiss();
	}
}
