/*
 * Download-success callback paired with a target file. When the media download finishes, it passes
 * that file to FileUtil.saveFile using the adapter's inflater context.
 */
package cn.com.pelrara.publicinspect.home;

import java.io.File;

import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.multimedia.DownloadSuccessListener;

final class MediaSaveCallback implements DownloadSuccessListener {
	final BMServiceChildListActivity.HotListAdapter adapter;
	final File file;

	MediaSaveCallback(
			BMServiceChildListActivity.HotListAdapter hotListAdapter,
			File file) {
		super();
		adapter = hotListAdapter;
		this.file = file;
	}

	@Override
	public final void onSuccess() {
		FileUtil.saveFile(adapter.inflater.getContext(), file);
	}
}
