/*
 * Keeps an activity and a target file, and on success opens that file through FileUtil in that
 * activity.
 */
package cn.com.pelrara.publicinspect;

import android.app.Activity;

import java.io.File;

public final class FileOpenCallback implements SuccessCallback {
	public FileOpenCallback(Activity context, File file) {
		this.activity = context;
		this.file = file;
	}

	final Activity activity;

	final File file;

	@Override
	public final void onSuccess() {
		FileUtil.openFile(activity, file);
	}
}
