/*
 * Opens and configures the camera for CameraActivity when the preview surface appears, and
 * releases it when the surface goes away. surfaceCreated calls initCamera, fills the activity's
 * size, flash and scene lists and their label arrays, then applies the preview size, JPEG output,
 * saved picture size and flash mode before starting a preview rotated by 90 degrees. The size and
 * flash lists are built once per activity, while scene modes are rebuilt on every creation. Any
 * failure is shown as a toast and logged rather than thrown.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.Toast;
import android.view.View;

import cn.com.pelrara.publicinspect.DeviceOrientation;
import cn.com.pelrara.publicinspect.LogUtil;

import java.util.ArrayList;
import java.util.List;

final class SurfaceCallback implements SurfaceHolder.Callback
{
  
  final CameraActivity activity;
  
  private SurfaceCallback(CameraActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Delegates to the private constructor; the byte argument is not used.
   */
  SurfaceCallback(CameraActivity activity, byte marker)
  {
    this(activity);
  }
  
  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format,
      int width, int height)
  {
    
  }
  
  @Override
  public final void surfaceCreated(SurfaceHolder holder)
  {
    try
    {
      // initCamera must come first: it opens the camera and sets activity.parameters, which every
      // step below reads.
      activity.initCamera();
      if (activity.listPhotoSize == null)
      {
        activity.listPhotoSize = activity.parameters.getSupportedPictureSizes();
        // 去掉过小或宽高比大于4:3的分辨率
        for (int i = 0, size = activity.listPhotoSize.size(); i < size; i++)
        {
          Camera.Size s = (Camera.Size) activity.listPhotoSize.get(i);
          if (s.width < 640
              || s.height < 480
              || (double) s.width / s.height > 1.3333333333333333D)
          {
            activity.listPhotoSize.remove(i);
            i--;
            size--;
          }
        }
        // A saved index beyond the filtered list falls back to the first size.
        if (activity.indexPhotoSize >= activity.listPhotoSize.size())
        {
          activity.indexPhotoSize = 0;
        }
      }
      
      if (activity.pictureSizes == null)
      {
        activity.pictureSizes = new String[activity.listPhotoSize.size()];
        for (int i = 0; i < activity.listPhotoSize.size(); i++)
        {
          Camera.Size s = (Camera.Size) activity.listPhotoSize.get(i);
          // Labels read like "1600 X 1200", in the same order as listPhotoSize.
          activity.pictureSizes[i] = (new StringBuilder(String.valueOf(s.width)))
              .append(" X ").append(s.height).toString();
        }
        
      }
      
      if (activity.flashMode == null)
      {
        activity.flashModes = activity.parameters.getSupportedFlashModes();
        // A null list marks the camera as low version and falls back to parsing the raw parameter
        // string.
        if (activity.flashModes == null)
        {
          activity.isLowVersion = true;
          activity.flashModes = activity
              .getSupportedFlashModes(activity.parameters);
        }
        activity.flashMode = new String[activity.flashModes.size()];
        for (int i = 0; i < activity.flashModes.size(); i++)
        {
          activity.flashMode[i] = activity
              .getFlashModeName((String) activity.flashModes.get(i));
        }
        
      }
      
      activity.listSceneModes = activity.parameters.getSupportedSceneModes();
      if (activity.listSceneModes == null)
      {
        activity.listSceneModes = new ArrayList();
      }
      // Removes modes that getSceneModeName cannot label, so sceneMode and listSceneModes line up
      // by index.
      for (int i = 0, size = activity.listSceneModes.size(); i < size; i++)
      {
        String str = activity
            .getSceneModeName((String) activity.listSceneModes.get(i), i);
        if (str == null)
        {
          activity.listSceneModes.remove(i);
          i--;
          size--;
        }
      }
      
      activity.sceneMode = new String[activity.listSceneModes.size()];
      for (int i = 0; i < activity.listSceneModes.size(); i++)
      {
        activity.sceneMode[i] = activity
            .getSceneModeName((String) activity.listSceneModes.get(i), i);
      }
      
      List lstSizes = activity.parameters.getSupportedPreviewSizes();
      // A preview size is only chosen when more than one is offered.
      if (lstSizes != null && lstSizes.size() > 1)
      {
        Camera.Size s = activity.getOptimalPreviewSize(lstSizes,
            activity.diaplayWidth, activity.diaplayHeight);
        activity.parameters.setPreviewSize(s.width, s.height);
      }
      activity.parameters.setPictureFormat(ImageFormat.JPEG);
      activity.parameters.setJpegQuality(85);
      activity.parameters.setPictureSize(
          ((Camera.Size) activity.listPhotoSize.get(activity.indexPhotoSize)).width,
          ((Camera.Size) activity.listPhotoSize.get(activity.indexPhotoSize)).height);
      // Applies the saved flash index; with no flash modes the flash button is hidden.
      if (activity.flashModes.size() > 0)
      {
        activity.parameters.set("flash-mode",
            (String) activity.flashModes.get(activity.indexFlashMode));
      }
      else
      {
        activity.btnSetFlash.setVisibility(View.GONE);
      }
      // Scene mode is reset to auto on every creation, whatever Index_SceneMode holds.
      activity.parameters
          .setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
      activity.camera.setParameters(activity.parameters);
      activity.camera.setPreviewDisplay(activity.surfaceView.getHolder());
      // Turns the preview 90 degrees to suit the activity's portrait lock.
      activity.camera.setDisplayOrientation(90);
      activity.camera.startPreview();
      // Stays unknown until the sensor reports again, so a capture before then keeps the last
      // rotation.
      activity.currentDeviceOrientation = DeviceOrientation.UIDeviceOrientationUnknown;
      activity.preview = true;
    }
    catch (Exception e)
    {
      Toast.makeText(activity, "加载相机出错.", Toast.LENGTH_LONG).show();
      LogUtil.logErrorWithException(
          "CameraActivity",
          (new StringBuilder("surfaceCreated出错：")).append(e.getMessage())
          .toString(), e);
    }
  }
  
  @Override
  public final void surfaceDestroyed(SurfaceHolder holder)
  {
    // Releases the camera when the surface is lost; the next surfaceCreated reopens it through
    // initCamera.
    if (activity.camera != null)
    {
      if (activity.preview)
        activity.camera.stopPreview();
      activity.camera.release();
      activity.camera = null;
      activity.preview = false;
    }
  }
}
