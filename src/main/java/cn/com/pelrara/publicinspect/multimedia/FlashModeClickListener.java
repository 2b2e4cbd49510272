/*
 * Applies a flash-mode choice from a list dialog. The clicked index is committed to preferences as
 * Index_FlashMode and copied to the activity, then used to pick a supported flash mode that is
 * pushed to the camera before the dialog closes.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Camera;

final class FlashModeClickListener implements DialogInterface.OnClickListener {

	final CameraActivity activity;
	final Camera.Parameters parameters;
	
	FlashModeClickListener(CameraActivity activity, Camera.Parameters parameters) {
		this.activity = activity;
		this.parameters = parameters;
	}

	public final void onClick(DialogInterface dialog, int lastIndexFlashMode) {
		SharedPreferences.Editor editor = activity.pref.edit();
		editor.putInt("Index_FlashMode", lastIndexFlashMode);
		editor.commit();
		activity.indexFlashMode = lastIndexFlashMode;

		// The index is matched against getSupportedFlashModes, so it holds only if the dialog
		// listed the modes in that same order.
		parameters.setFlashMode(parameters.getSupportedFlashModes().get(activity.indexFlashMode));
		activity.camera.setParameters(parameters);

		activity.mAlertDialog.dismiss();
	}
}
