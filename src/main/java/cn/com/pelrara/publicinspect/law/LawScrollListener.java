/*
 * Turns scroll positions of the LawActivity list into a message with what 1 for the activity's
 * messageHandler. arg1 is 2 when the first visible index grows, and 1 when it stays the same or
 * shrinks.
 */
package cn.com.pelrara.publicinspect.law;

import android.os.Message;

/**
 * 法律法规列表滚动监听类，决定何时显示或者隐藏浮动框
 */
final class LawScrollListener implements ScrollListener
{
	/** 法律法规主界面引用 */
	final LawActivity activity;

	LawScrollListener(LawActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * 列表向上滚动时隐藏浮动框，其余情况显示
	 */
	@Override
	public void onScrollDirection(int lastViewPosition, int currentViewPosition)
	{
		final int DIRECTION_NONE = 0;
		final int DIRECTION_SHOWN = 1;
		final int DIRECTION_HIDDEN = 2;
		// DIRECTION_NONE is always replaced by one of the three branches below, so 0 is never
		// sent.
		int direction = DIRECTION_NONE;
		
		// 向上滚动
		if (lastViewPosition < currentViewPosition)
		{
			direction = DIRECTION_HIDDEN;
		}
		// 位置未变，表示没有滚动发生
		else if (lastViewPosition == currentViewPosition)
		{
			direction = DIRECTION_SHOWN;
		}
		// 向下滚动
		else
		{
			direction = DIRECTION_SHOWN;
		}
		
		// 通过Handler发送消息，arg1记录显示状态
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = direction;
		activity.messageHandler.sendMessage(msg);
	}
}
