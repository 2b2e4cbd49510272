/*
 * Each static method passes its tag and message unchanged to the matching LogUtil call, and the
 * private constructor blocks instantiation.
 */
package cn.com.pelrara.publicinspect.util;

import cn.com.pelrara.publicinspect.LogUtil;

/**
 * 日志（旧名）：交给LogUtil输出到Android日志和应用日志器
 */
public final class Logger {

	private Logger() {
	}

	public static void debug(String tag, String msg) {
		LogUtil.logDebug(tag, msg);
	}

	public static void info(String tag, String msg) {
		LogUtil.logInfo(tag, msg);
	}

	public static void error(String tag, String msg) {
		LogUtil.logError(tag, msg);
	}

	public static void error(String tag, String msg, Throwable e) {
		LogUtil.logErrorWithException(tag, msg, e);
	}
}
