/*
 * Download-failure callback for the child list adapter that shows a short toast. It takes its
 * context from the adapter's layout inflater, since it holds no activity of its own.
 */
package cn.com.pelrara.publicinspect.home;

import android.widget.Toast;

import cn.com.pelrara.publicinspect.multimedia.DownloadFailListener;

final class MediaDownloadFailedCallback implements DownloadFailListener {
	final BMServiceChildListActivity.HotListAdapter adapter;

	MediaDownloadFailedCallback(
			BMServiceChildListActivity.HotListAdapter hotListAdapter) {
		super();
		adapter = hotListAdapter;
	}

	@Override
	public final void onFailure() {
		Toast.makeText(adapter.inflater.getContext(), "下载多媒体失败", Toast.LENGTH_SHORT)
				.show();
	}
}
