/*
 * Plays a voice file with MediaPlayer. Every entry point is synchronized, so start, stop and the
 * player callbacks never act on mediaPlayer at the same time, and each end path releases the
 * player before calling notifyStop.
 */
package cn.com.pelrara.publicinspect;

import android.media.MediaPlayer;

/**
 * 用MediaPlayer播放本地语音文件；开始时回调onStart启动图片动画，播放完、出错或被停止时回调onStop
 */
public class VoiceAnimator extends VoicePlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	private static final String TAG = "[VoiceAnimator]";

	private final String path;
	private MediaPlayer mediaPlayer;

	public VoiceAnimator(String path) {
		this.path = path;
	}

	@Override
	public synchronized void start() {
		// A player left from an earlier start is released first, so calling start again restarts
		// the file instead of playing two at once.
		release();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setDataSource(path);
			// prepare is synchronous: it blocks the calling thread until the file is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
			notifyStart();
		} catch (Exception e) {
			LogUtil.logErrorWithException(TAG, "播放语音失败:" + path, e);
			release();
			// notifyStop is sent even though onStart never came, so an animation that was started
			// by other means is not left running.
			notifyStop();
		}
	}

	@Override
	public synchronized void stop() {
		// After release mediaPlayer is null, so a second stop sends no second notifyStop.
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
			} catch (IllegalStateException e) {
				LogUtil.logErrorWithException(TAG, "停止语音失败", e);
			}
			release();
			notifyStop();
		}
	}

	@Override
	public synchronized void onCompletion(MediaPlayer mp) {
		release();
		notifyStop();
	}

	@Override
	public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.logError(TAG, "播放语音出错 what=" + what + ", extra=" + extra);
		release();
		notifyStop();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion, and notifyStop is sent once.
		return true;
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
