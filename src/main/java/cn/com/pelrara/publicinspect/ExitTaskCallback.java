/*
 * Background exit task. It deletes the downloaded update package when its version equals the
 * running version, then releases the image loader. The result is TRUE, or FALSE after any
 * exception; onResult clears the activity's task reference and logs it.
 */
package cn.com.pelrara.publicinspect;

import cn.com.pelrara.publicinspect.update.UpdateBusiness;

import java.io.File;

/**
 * 退出任务：后台删除已安装过的升级包（与当前运行版本相同），释放图片缓存
 */
final class ExitTaskCallback implements TaskCallback {
	private static final String TAG = "[MainActivity]";
	final MainActivity activity;

	ExitTaskCallback(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public Object runInBackground() {
		try {
			String apkPath = AppPath.DIR_UPDATE.toString() + UpdateBusiness.apkFileName;
			File apk = new File(apkPath);
			if (apk.exists()) {
				String version = UpdateBusiness.getVersionName(activity);
				String apkVersion = UpdateBusiness.getArchiveVersionName(activity, apkPath);
				// An empty running version never matches, so the package is kept when that version
				// could not be read.
				if (!"".equals(version) && version.equalsIgnoreCase(apkVersion)) {
					apk.delete();
				}
			}
			ImageLoader.release();
		} catch (Exception e) {
			LogUtil.logErrorWithException(TAG, "删除apk出错:", e);
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	@Override
	public void onResult(Object result) {
		activity.deleteApkTask = null;
		LogUtil.logInfo(TAG, "退出任务完成:" + result);
	}
}
