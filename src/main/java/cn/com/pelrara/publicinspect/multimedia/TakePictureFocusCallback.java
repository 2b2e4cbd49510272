/*
 * After autofocus completes, whether or not it succeeded, hides the zoom view and asks the camera
 * to take a picture. It passes a ShutterSoundCallback for the shutter and a PictureTakenCallback
 * for the JPEG data.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.hardware.Camera;

final class TakePictureFocusCallback implements Camera.AutoFocusCallback {

	final CameraActivity activity;

	private TakePictureFocusCallback(CameraActivity activity) {
		this.activity = activity;
	}

	TakePictureFocusCallback(CameraActivity activity, byte marker) {
		this(activity);
	}

	public final void onAutoFocus(boolean success, Camera camera) {
		activity.setCameraZoomView(false);
		camera.takePicture(new ShutterSoundCallback(this), null, new PictureTakenCallback(activity, (byte) 0));
	}
}
