/*
 * Runnable for the recording time limit. If a recording is still active, it stops the MP3 recorder
 * and stores the elapsed time. It then switches the recorder's buttons, name label, chronometer
 * and image to the finished state and shows a 300-second limit toast.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.os.SystemClock;
import android.widget.Toast;

/**
 * 录音超时任务
 */
final class RecordTimeoutTask implements Runnable
{
	/** 录音控件 */
	final SoundRecorder recorder; 
	/**
	 * 构造函数
	 * @param recorder
	 */
	RecordTimeoutTask(SoundRecorder recorder)
	{
		this.recorder = recorder;
	}
	
	@Override
	public final void run()
	{
		// Both checks turn the task into a no-op when recording was already stopped by hand or
		// never started.
		if (recorder.recording && recorder.mp3Recorder != null)
		{
			//停止录音
			recorder.mp3Recorder.stopRecording();
			
			// Milliseconds on the elapsedRealtime clock that the chronometer base uses, e.g. base
			// 10000 read at 310000 gives 300000.
			recorder.recordedDuration = SystemClock.elapsedRealtime()
					- recorder.chronometer.getBase();
			recorder.recording = false;
			recorder.recButton.setEnabled(true);
			recorder.playButton.setEnabled(true);
			recorder.deleteButton.setEnabled(true);
			recorder.stopButton.setEnabled(false);
			recorder.mediaNameView.setText(recorder.recordFile.getName());
			recorder.chronometer.stop();
			recorder.recordImage.setEnabled(false);
			recorder.okButton.setEnabled(recorder.recordFile != null);
			recorder.cancelButton.setEnabled(true);
			
			Toast.makeText(recorder, "限时300秒", Toast.LENGTH_LONG).show();
		}
	}
}
