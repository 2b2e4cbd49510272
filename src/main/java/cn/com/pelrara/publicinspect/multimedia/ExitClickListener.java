/*
 * Marks the activity as exiting. While started is false and no thread exists, it starts a
 * PhotoSaveRunnable thread; while started is true, it sends code 1 to the activity's handler.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.content.DialogInterface;
import android.os.Message;

final class ExitClickListener implements DialogInterface.OnClickListener {

	final CameraActivity activity;
	
	ExitClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.isExit = true;
		if (!activity.started) {
			if (activity.cameraThread == null) {
				activity.cameraThread = new Thread(new PhotoSaveRunnable(activity));
				activity.cameraThread.start();
			}
		} else {
			Message msg = new Message();
			msg.what = 1;
			activity.handler.sendMessage(msg);
		}
	}
}
