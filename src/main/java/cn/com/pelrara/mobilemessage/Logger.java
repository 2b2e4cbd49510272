/*
 * Sends tagged messages to a shared java.util.logging.Logger at four levels that the caller
 * supplies. setLogger must succeed before any log call, because every method reads the static
 * logger and level array with no null check.
 */
package cn.com.pelrara.mobilemessage;

/**
 * 日志
 */
public class Logger {
    public static java.util.logging.Logger mLogger = null;
    private static java.util.logging.Level[] mlevels = null;

    /**
     * Ignores the call unless both arguments are non-null and levels has exactly four entries,
     * indexed error 0, warn 1, info 2, debug 3.
     */
    public static void setLogger(java.util.logging.Logger logger, java.util.logging.Level[] levels) {
        if (logger != null && levels != null && levels.length == 4) {
            mLogger = logger;
            mlevels = levels;
        }
    }

    public static void debug(String tag, String msg) {
        mLogger.log(mlevels[3], tag + " " + msg);
    }

    public static void info(String tag, String msg) {
        mLogger.log(mlevels[2], tag + " " + msg);
    }

    public static void warn(String tag, String msg) {
        mLogger.log(mlevels[1], tag + " " + msg);
    }

    public static void error(String tag, String msg) {
        mLogger.log(mlevels[0], tag + " " + msg);
    }

    public static void error(String tag, String msg, Exception e) {
        mLogger.log(mlevels[0], tag + " " + msg, e);
    }
}
