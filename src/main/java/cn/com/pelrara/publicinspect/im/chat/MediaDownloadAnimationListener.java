/*
 * Ties voice playback start and stop to the adapter's voice animation on the last holder's voice
 * view, reached through the parent listener chain. onStart resets and starts the animation only
 * when that view exists. onStop clears and cancels it and ignores any exception.
 */
package cn.com.pelrara.publicinspect.im.chat;

import cn.com.pelrara.publicinspect.AnimationCallback;

final class MediaDownloadAnimationListener implements AnimationCallback {
	final MediaDownloadStartListener parent;

	MediaDownloadAnimationListener(MediaDownloadStartListener p) {
		parent = p;
	}

	@Override
	public final void onStop() {
		try {
			if (parent.listener.adapter.voiceAnimation != null) {
				parent.listener.adapter.lastHolder.voiceView.clearAnimation();
				parent.listener.adapter.voiceAnimation.cancel();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public final void onStart() {
		if (parent.listener.adapter.lastHolder.voiceView != null) {
			parent.listener.adapter.lastHolder.voiceView
					.startAnimation(parent.listener.adapter.voiceAnimation);
			parent.listener.adapter.voiceAnimation.reset();
			parent.listener.adapter.voiceAnimation.startNow();
		}
	}
}
