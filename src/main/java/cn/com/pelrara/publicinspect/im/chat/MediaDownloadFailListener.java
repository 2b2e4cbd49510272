/*
 * On a failed voice download, hides the last holder's loading view if there is one and shows a
 * short toast asking the user to retry.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.view.View;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.FailureCallback;

final class MediaDownloadFailListener implements FailureCallback {
	final ChatMessageViewAdapter$DownloadMediaListener listener;

	MediaDownloadFailListener(ChatMessageViewAdapter$DownloadMediaListener l) {
		listener = l;
	}

	@Override
	public final void onFailure() {
		if (listener.adapter.lastHolder.loadingView != null)
			listener.adapter.lastHolder.loadingView.setVisibility(View.GONE);
		Toast.makeText(listener.adapter.context, "语音文件下载失败，请重试！",
				Toast.LENGTH_SHORT).show();
	}
}
