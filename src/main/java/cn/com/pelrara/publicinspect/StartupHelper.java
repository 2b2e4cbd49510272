/*
 * Creates the app's root folder and log folder.
 */
package cn.com.pelrara.publicinspect;

import java.io.File;

/**
 * 启动准备：建立应用根目录和日志目录，供后面的日志设置和资源初始化使用
 */
final class StartupHelper {

	private StartupHelper() {
	}

	static void prepare() {
		File root = new File(AppPath.ROOT_PATH.toString());
		// The exists check comes first because mkdirs returns false for a folder that already
		// exists. A real failure is only logged, and startup goes on.
		if (!root.exists() && !root.mkdirs()) {
			LogUtil.logVerbose("LoginActivity", "创建应用根目录失败！");
		}
		File logDir = new File(AppPath.DIR_LOG.toString());
		if (!logDir.exists() && !logDir.mkdirs()) {
			LogUtil.logVerbose("LoginActivity", "创建日志目录失败！");
		}
	}
}
