/*
 * Recognises vertical flings: a fling counts only when the finger moves more than 80 pixels
 * vertically and the vertical velocity exceeds 200 in magnitude. The event is then consumed by
 * returning true. The setters only store the two MapCallback references.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.com.pelrara.publicinspect.LogUtil;

public class MyGestureListener extends GestureDetector.SimpleOnGestureListener{
	
	private MapCallback upCallBack;
	private MapCallback downCallBack;
	private String tag="MyGestureListener";
	@Override
	public boolean onFling(MotionEvent start, MotionEvent finish,
			float Xspeed, float Yspeed) {
		LogUtil.logDebug(tag, " the y velocityY  is :"+Yspeed);
		// A drag of 100 pixels at speed -300 passes both checks and is consumed; the same drag at
		// speed 150 returns false.
		if(Math.abs(start.getY()-finish.getY())>80){
			if (Math.abs(Yspeed) > 200) {
				if (Yspeed <= 0){
					// 向上滑动
				} else {
					// 向下滑动
					LogUtil.logDebug(tag, " 向下滑动");
				}
				return true;
			}
		}
		return false;
	}
	
	public void setUpCallBack(MapCallback callback){
		upCallBack=callback;
	}
	
	public void setDownCallBack(MapCallback callback){
		downCallBack=callback;
	}
}
