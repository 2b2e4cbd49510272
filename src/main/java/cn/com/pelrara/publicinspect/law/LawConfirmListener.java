package cn.com.pelrara.publicinspect.law;

import android.content.DialogInterface;
import android.os.Message;

/**
 * 对话框返回数据为<b> 是 </b>
 */
final class LawConfirmListener implements DialogInterface.OnClickListener
{
	/** 法律法规列表界面引用 */
	final LawActivity activity;

	/** 上级handler写入的消息 */
	final Message message;

	LawConfirmListener(LawActivity activity, Message message)
	{
		this.activity = activity;
		this.message = message;
	}

	/**
	 * 标记对话框结果为<b> 是 </b>，用于作为全局变量，在后面使用
	 * <li> 在线加载
	 * <li> 继续执行上级handler的消息
	 */
	@Override
	public final void onClick(DialogInterface dialog, int button)
	{
		// 对话框结果记录全局变量
		LawActivity.hasLoadedOnline = true;

		// 继续在上级handler中执行消息
		activity.messageHandler.sendMessage(message);

		// 关闭对话框
		dialog.dismiss();
	}
}
