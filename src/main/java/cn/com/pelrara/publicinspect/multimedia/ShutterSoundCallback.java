/*
 * Plays the system camera click sound when the camera fires its shutter callback, but only in
 * normal ringer mode. Once playback completes, a ShutterSoundCompletionListener gets the player.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 快门回调：按下快门时播放系统的快门声，播放完后由 ShutterSoundCompletionListener 释放播放器。
 */
final class ShutterSoundCallback implements Camera.ShutterCallback {

	/**
	 * The activity, used for the audio service and as the player's context, is reached through
	 * this callback.
	 */
	final TakePictureFocusCallback focusCallback;

	ShutterSoundCallback(TakePictureFocusCallback focusCallback) {
		this.focusCallback = focusCallback;
	}

	public final void onShutter() {
		AudioManager audioManager = (AudioManager) focusCallback.activity.getSystemService(android.content.Context.AUDIO_SERVICE);
		// 静音或震动模式下不播放快门声
		if (audioManager == null || audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			return;
		}
		MediaPlayer player = MediaPlayer.create(focusCallback.activity,
				Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
		// MediaPlayer.create returns null if the sound cannot be opened, and in that case there is
		// just no sound.
		if (player != null) {
			player.setOnCompletionListener(new ShutterSoundCompletionListener(this));
			player.start();
		}
	}
}
