package cn.com.pelrara.publicinspect.multimedia;

import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.LogUtil;

/**
 * Applies the zoom bar's position to the camera, marks the matching tick red, and keeps the zoom
 * view shown while the user drags it.
 */
final class CameraZoomListener implements SeekBar.OnSeekBarChangeListener
{
  final CameraActivity activity;

  CameraZoomListener(CameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    if (activity.camera == null || activity.parameters == null || !activity.zoomSupport)
      return;
    activity.currentZoom = progress;
    try
    {
      activity.parameters.setZoom(progress);
      activity.camera.setParameters(activity.parameters);
    }
    catch (RuntimeException e)
    {
      LogUtil.logErrorWithException("[CameraActivity]", "set zoom", e);
    }
    // Ticks were added from the highest down, so the row position is count - 1 - tick.
    int tick = (int) Math.round(progress / activity.perScale);
    int count = activity.cameraZoomIndex.getChildCount();
    for (int i = 0; i < count; i++)
    {
      TextView text = (TextView) activity.cameraZoomIndex.getChildAt(i);
      text.setTextColor(i == count - 1 - tick ? Color.RED : Color.GRAY);
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar)
  {
    // 拖动期间不隐藏缩放控件
    activity.handler.removeCallbacks(activity.task);
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    activity.handler.postDelayed(activity.task, activity.delay);
  }
}
