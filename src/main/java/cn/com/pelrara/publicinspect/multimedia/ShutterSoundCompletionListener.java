/*
 * Once a sound finishes, stops and releases that MediaPlayer so each play frees its own player.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.media.MediaPlayer;

final class ShutterSoundCompletionListener implements MediaPlayer.OnCompletionListener {

	final ShutterSoundCallback callback;
	
	ShutterSoundCompletionListener(ShutterSoundCallback callback) {
		this.callback = callback;
	}

	public final void onCompletion(MediaPlayer player) {
		player.stop();
		player.release();
	}
}
