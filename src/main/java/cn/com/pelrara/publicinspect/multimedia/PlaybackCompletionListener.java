/*
 * At the end of playback, calls the recorder's stopRecording, whose playing branch releases the
 * player and resets the buttons.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final SoundRecorder recorder;
	
	PlaybackCompletionListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	public final void onCompletion(MediaPlayer player) {
		recorder.stopRecording();
	}
}
