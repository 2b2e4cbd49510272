/*
 * Applies a scene-mode choice from a list dialog. The clicked index is committed as
 * Index_SceneMode and stored on the activity, then looked up in listSceneModes and applied to the
 * camera before the dialog is dismissed.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Camera;

final class SceneModeClickListener implements DialogInterface.OnClickListener {

	final CameraActivity activity;
	final Camera.Parameters parameters;
	
	SceneModeClickListener(CameraActivity activity, Camera.Parameters parameters) {
		this.activity = activity;
		this.parameters = parameters;
	}

	public final void onClick(DialogInterface dialog, int lastIndexSceneMode) {
		SharedPreferences.Editor editor = activity.pref.edit();
		editor.putInt("Index_SceneMode", lastIndexSceneMode);
		editor.commit();
		activity.indexSceneMode = lastIndexSceneMode;

		// The index must lie within listSceneModes, or get throws once the preference is already
		// committed.
		parameters.setSceneMode(activity.listSceneModes.get(activity.indexSceneMode));
		activity.camera.setParameters(parameters);

		activity.mAlertDialog.dismiss();
	}
}
