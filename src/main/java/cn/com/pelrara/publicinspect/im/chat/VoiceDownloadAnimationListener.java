/*
 * Links voice playback to the shared voice animation and to the packet's VOICE_STATUS argument.
 * onStart starts the animation on the last holder's media image and sets VOICE_STATUS to 0. onStop
 * holds util.voiceLock while it clears both images' animations, cancels the animation and removes
 * VOICE_STATUS, and it swallows any exception.
 */
package cn.com.pelrara.publicinspect.im.chat;

import cn.com.pelrara.publicinspect.AnimationCallback;

final class VoiceDownloadAnimationListener implements AnimationCallback {
	final VoiceDownloadStartListener parent;

	VoiceDownloadAnimationListener(VoiceDownloadStartListener p) {
		parent = p;
	}

	@Override
	public final void onStop() {
		try {
			synchronized (parent.listener.util.voiceLock) {
				if (parent.listener.util.voiceAnimation != null) {
					(parent.listener.util.lastHolder.mediaImage)
							.clearAnimation();
					(parent.listener.util.lastHolder.resendImage)
							.clearAnimation();
					parent.listener.util.voiceAnimation
							.cancel();
					parent.listener.packet
							.getArgs().remove("VOICE_STATUS");
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public final void onStart() {
		if (parent.listener.util.lastHolder.mediaImage != null) {
			parent.listener.util.lastHolder.mediaImage
					.startAnimation(parent.listener.util.voiceAnimation);
			parent.listener.packet.putArg("VOICE_STATUS", "0");
			parent.listener.util.voiceAnimation.reset();
			parent.listener.util.voiceAnimation
								.startNow();
		}
	}
}
