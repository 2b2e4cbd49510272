/*
 * Base for voice players that reports the start and end of playback through an optional
 * AnimationCallback.
 */
package cn.com.pelrara.publicinspect;

/**
 * 语音播放器：播放开始、结束时通知回调，由回调驱动界面上的图片动画
 */
public abstract class VoicePlayer {

	/** 播放状态回调，可为null */
	protected AnimationCallback callback;

	public void setCallback(AnimationCallback callback) {
		this.callback = callback;
	}

	/** 开始播放 */
	public abstract void start();

	/** 停止播放 */
	public abstract void stop();

	protected final void notifyStart() {
		// The callback is copied to a local first, so a setCallback(null) from another thread
		// between the check and the call cannot cause a NullPointerException.
		AnimationCallback c = callback;
		if (c != null) {
			c.onStart();
		}
	}

	protected final void notifyStop() {
		AnimationCallback c = callback;
		if (c != null) {
			c.onStop();
		}
	}
}
