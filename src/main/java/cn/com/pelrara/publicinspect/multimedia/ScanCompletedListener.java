/*
 * Media-scanner callback that only logs the scanned path under the SoundRecorder tag; the Uri it
 * receives is not used.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.media.MediaScannerConnection;
import android.net.Uri;

import cn.com.pelrara.publicinspect.LogUtil;

final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
	ScanCompletedListener() {
	}

	public final void onScanCompleted(String path, Uri uri) {
		LogUtil.logVerbose("[SoundRecorder]", "ExternalStorage, Scanned "
				+ path + ":");
	}
}
