/*
 * Writes each log call to both Android's Log and the app's AppLogger. The tag and message are
 * passed through unchanged. Errors with a Throwable pass it to both. The many aliases all forward
 * to the core level methods.
 */
package cn.com.pelrara.publicinspect;

import android.util.Log;

import java.util.logging.Level;

/**
 * 日志工具类：同时输出到Android日志和应用日志器(AppLogger)
 */
public final class LogUtil {

	private LogUtil() {
	}

	/**
	 * 写入应用日志器
	 * @param level 日志级别
	 * @param tag 标签
	 * @param msg 内容
	 * @param tr 异常，可为null
	 */
	private static void write(Level level, String tag, String msg, Throwable tr) {
		// Any failure inside the logger is caught and reported through Log.e, so logging can never
		// throw into the caller.
		try {
			AppLogger logger = AppLogger.getInstance();
			// The level is checked before the message is built, so suppressed levels cost no
			// concatenation.
			if (logger.isLoggable(level)) {
				logger.log(level, " " + tag + " " + msg, tr);
			}
		} catch (Exception e) {
			Log.e("[LogUtil]", "写日志失败: " + e.getMessage());
		}
	}

	/**
	 * 详细日志
	 */
	public static void logVerbose(String tag, String msg) {
		// String.valueOf turns a null message into the text "null" instead of passing null to Log.
		Log.v(tag, String.valueOf(msg));
		// Verbose messages go to AppLogger at debug level, because no separate verbose level is
		// used.
		write(LogLevel.debugLevel, tag, msg, null);
	}

	/**
	 * 调试日志
	 */
	public static void logDebug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
		write(LogLevel.debugLevel, tag, msg, null);
	}

	/**
	 * 信息日志
	 */
	public static void logInfo(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		write(LogLevel.infoLevel, tag, msg, null);
	}

	/**
	 * 警告日志
	 */
	public static void logWarning(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
		write(LogLevel.warnLevel, tag, msg, null);
	}

	/**
	 * 警告日志（同logWarning）
	 */
	public static void warn(String tag, String msg) {
		logWarning(tag, msg);
	}

	/**
	 * 错误日志
	 */
	public static void logError(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
		write(LogLevel.errorLevel, tag, msg, null);
	}

	/**
	 * 错误日志，带异常
	 */
	public static void logError(String tag, String msg, Throwable tr) {
		// Forwards to logErrorWithException, so the Throwable reaches both logs.
		logErrorWithException(tag, msg, tr);
	}

	/**
	 * 错误日志（同logError）
	 */
	public static void error(String tag, String msg) {
		logError(tag, msg);
	}

	/**
	 * 错误日志，带异常堆栈
	 */
	public static void logErrorWithException(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
		write(LogLevel.errorLevel, tag, msg, tr);
	}

	/**
	 * 异常日志（同logErrorWithException）
	 */
	public static void logException(String tag, String msg, Throwable tr) {
		logErrorWithException(tag, msg, tr);
	}

	/**
	 * 错误日志（同logErrorWithException）
	 */
	public static void e(String tag, String msg, Throwable tr) {
		logErrorWithException(tag, msg, tr);
	}
}
