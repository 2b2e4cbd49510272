/*
 * Once a voice file is downloaded, hides the last holder's progress bar and plays the local file
 * with a new VoiceAnimator. VoiceDownloadAnimationListener handles the start and stop of that
 * playback.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.view.View;

import cn.com.pelrara.publicinspect.VoiceAnimator;
import cn.com.pelrara.publicinspect.multimedia.DownloadSuccessListener;

final class VoiceDownloadStartListener implements DownloadSuccessListener {
	final IMChatListAdapterUtil.DownloadMediaListener listener;

	VoiceDownloadStartListener(IMChatListAdapterUtil.DownloadMediaListener downloadlistener) {
		listener = downloadlistener;
	}

	@Override
	public final void onSuccess() {
		if (listener.util.lastHolder.progressBar != null)
			listener.util.lastHolder.progressBar.setVisibility(View.GONE);
		listener.util.voicePlayer = new VoiceAnimator(listener.localPath);
		listener.util.voicePlayer
						.setCallback(new VoiceDownloadAnimationListener(this));
		listener.util.voicePlayer.start();
	}

}
