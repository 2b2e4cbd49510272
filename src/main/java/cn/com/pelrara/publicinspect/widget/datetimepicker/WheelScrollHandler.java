/*
 * Advances a wheel's scroll animation one step per message and reposts until the scroller
 * finishes. It then justifies the wheel for message code 0 and finishes scrolling for any other
 * code.
 */
package cn.com.pelrara.publicinspect.widget.datetimepicker;

import android.os.Handler;
import android.os.Message;

final class WheelScrollHandler extends Handler
{
	WheelView wheel;
	WheelScrollHandler(WheelView wheel)
	{
		super();
		this.wheel=wheel;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		wheel.scroller.computeScrollOffset();
		int currY = wheel.scroller.getCurrY();
		// Delta is the distance moved since the last step, so last 120 and current 100 notify 20.
		int delta = wheel.lastScrollY - currY;
		wheel.lastScrollY = currY;
		if (delta != 0) 
		{
			wheel.notifyScrollingListenersAboutChange(delta);
		}
		if (Math.abs(currY - wheel.scroller.getFinalY()) <= 0)
		{
			currY = wheel.scroller.getFinalY();
			wheel.scroller.forceFinished(true);
		}
		if (!wheel.scroller.isFinished()) 
		{
			wheel.animationHandler.sendEmptyMessage(msg.what);
		} 
		else if (msg.what == 0) 
		{
			wheel.justify();
		} else 
		{
			wheel.finishScrolling();
		}
	}
}
