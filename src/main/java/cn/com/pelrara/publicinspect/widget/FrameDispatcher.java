/*
 * Queues Runnables on one static FrameHandler as messages with what 1000 and the Runnable in obj,
 * each delayed 16 ms; running them is left to that handler.
 */
package cn.com.pelrara.publicinspect.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 帧分派器
 * 
 * 提供对Frame等间隔的Task执行
 *
 */
final public class FrameDispatcher {
	private final static Handler handler = new FrameHandler();

	/**
	 * 分派Frame执行
	 * 
	 * 按照每秒60帧截取执行
	 * 
	 * @param r
	 *            Task
	 */
	public static void postFrame(final Runnable r) {
		final Message msg = new Message();
		msg.what = 1000;
		msg.obj = r;
		FrameDispatcher.handler.sendMessageDelayed(msg, 16L);
	}
}
