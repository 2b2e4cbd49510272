package cn.com.pelrara.publicinspect;

import android.app.Activity;
import android.widget.Toast;

final class DownloadFailCallback implements FailureCallback {
	DownloadFailCallback(Activity context) {
		this.activity = context;
	}

	final Activity activity;

	@Override
	public final void onFailure() {
		Toast.makeText(activity, "下载失败.", Toast.LENGTH_SHORT).show();
	}
}
