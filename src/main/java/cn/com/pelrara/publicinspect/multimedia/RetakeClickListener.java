/*
 * Confirm handler for re-recording. It deletes the existing recording file, clears the reference,
 * then calls startRecording, which creates a new timestamped file.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.content.DialogInterface;

final class RetakeClickListener implements DialogInterface.OnClickListener {

	final SoundRecorder recorder;
	
	RetakeClickListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	public final void onClick(DialogInterface dialog, int which) {
		recorder.recordFile.delete();
		recorder.recordFile = null;
		recorder.startRecording();
	}
}
