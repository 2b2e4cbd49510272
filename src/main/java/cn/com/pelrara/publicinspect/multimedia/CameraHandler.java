/*
 * Turns message codes into changes on the shared CameraActivity fields. Codes 0 and 2 reset state
 * and exit, code 1 shows a save-progress dialog, and code 5 clears the finished thread and starts
 * saving when exit or cancel was requested.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class CameraHandler extends Handler {

	final CameraActivity activity;

	CameraHandler(CameraActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case 2:
			activity.started = false;
			if(activity.dialog != null)
				activity.dialog.dismiss();
			
			if (activity.bolist != null) {
				activity.bolist.clear();
				activity.bolist = null;
			}
			
			activity.exit(true);
			break;
		
		case 1: // PhotoSaving
			// The null check keeps repeated code-1 messages from stacking several dialogs.
			if(activity.dialog == null)
				activity.dialog = ProgressDialog.show(activity, "请稍后", "正在保存照片，请稍后...", true);
			break;
		
		case 5:
			activity.started = false;
			activity.cameraThread = null;
			if (activity.isExit || activity.isCancel) {
				activity.cameraThread = new Thread(new PhotoSaveRunnable(activity));
				activity.cameraThread.start();
			}
			break;
		}
	}
}
