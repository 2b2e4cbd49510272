package cn.com.pelrara.publicinspect.multimedia;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the preview shows the zoom view again and restarts the timer that hides it.
 */
final class SurfaceTouchListener implements View.OnTouchListener
{
  final CameraActivity activity;

  SurfaceTouchListener(CameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      activity.setCameraZoomView(true);
      activity.handler.removeCallbacks(activity.task);
      activity.handler.postDelayed(activity.task, activity.delay);
    }
    return true;
  }
}
