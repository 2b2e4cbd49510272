/*
 * Applies a photo-size choice from a list dialog. The clicked index is committed as
 * Index_PhotoSize and stored on the activity, then mapped through listPhotoSize to a width and
 * height that are set on the camera before the dialog closes.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Camera;

final class PhotoSizeClickListener implements DialogInterface.OnClickListener {

	final CameraActivity activity;
	final Camera.Parameters parameters;
	
	PhotoSizeClickListener(CameraActivity activity, Camera.Parameters parameters) {
		this.activity = activity;
		this.parameters = parameters;
	}

	public final void onClick(DialogInterface dialog, int lastIndexPhotoSize) {
		SharedPreferences.Editor editor = activity.pref.edit();
		editor.putInt("Index_PhotoSize", lastIndexPhotoSize);
		editor.commit();
		activity.indexPhotoSize = lastIndexPhotoSize;

		// An index outside listPhotoSize makes get throw after the preference has already been
		// saved.
		Camera.Size size = activity.listPhotoSize.get(activity.indexPhotoSize);
		parameters.setPictureSize(size.width, size.height);
		activity.camera.setParameters(parameters);

		activity.mAlertDialog.dismiss();
	}
}
