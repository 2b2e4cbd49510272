/*
 * Runs, on the main thread, the Runnable carried by a message whose what is 1000; any other
 * message is ignored.
 */
package cn.com.pelrara.publicinspect.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the Runnable that FrameDispatcher posts as message 1000.
 */
final class FrameHandler extends Handler
{
	FrameHandler()
	{
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what == 1000 && msg.obj instanceof Runnable)
		{
			((Runnable) msg.obj).run();
		}
	}
}
