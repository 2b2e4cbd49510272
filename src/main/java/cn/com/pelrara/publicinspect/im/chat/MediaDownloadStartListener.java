/*
 * After a voice file downloads, hides the loading view and plays the file at the listener's local
 * path with a new VoiceAnimator stored on the adapter. MediaDownloadAnimationListener then drives
 * the voice animation as playback starts and stops.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.view.View;

import cn.com.pelrara.publicinspect.SuccessCallback;
import cn.com.pelrara.publicinspect.VoiceAnimator;

final class MediaDownloadStartListener implements SuccessCallback {
	final ChatMessageViewAdapter$DownloadMediaListener listener;

	MediaDownloadStartListener(ChatMessageViewAdapter$DownloadMediaListener l) {
		listener = l;
	}

	@Override
	public final void onSuccess() {
		if (listener.adapter.lastHolder.loadingView != null)
			listener.adapter.lastHolder.loadingView.setVisibility(View.GONE);
		listener.adapter.voicePlayer = new VoiceAnimator(listener.localPath);
		listener.adapter.voicePlayer.setCallback(new MediaDownloadAnimationListener(this));
		listener.adapter.voicePlayer.start();
	}

}
