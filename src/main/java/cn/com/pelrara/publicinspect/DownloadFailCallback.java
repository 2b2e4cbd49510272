/*
 * Shows a short "download failed" toast on the given activity when a failure is reported to this
 * FailureCallback.
 */
package cn.com.pelrara.publicinspect;

import android.app.Activity;
import android.widget.Toast;

public final class DownloadFailCallback implements FailureCallback {
	public DownloadFailCallback(Activity context) {
		this.activity = context;
	}

	final Activity activity;

	@Override
	public final void onFailure() {
		Toast.makeText(activity, "下载失败.", Toast.LENGTH_SHORT).show();
	}
}
