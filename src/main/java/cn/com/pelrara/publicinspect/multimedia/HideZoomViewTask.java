/*
 * Runnable that hides the camera zoom view by calling setCameraZoomView(false) on the activity.
 */
package cn.com.pelrara.publicinspect.multimedia;

final class HideZoomViewTask implements Runnable {
	final CameraActivity activity;
	
	HideZoomViewTask(CameraActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.setCameraZoomView(false);
	}
}
