package cn.com.pelrara.publicinspect;

import java.util.logging.Logger;

/**
 * 应用日志器
 */
public final class AppLogger extends Logger {
	
	/** 单例  */
	private static AppLogger instance = null;

	/**
	 * ctor
	 * @param name 日志器名称
	 */
	private AppLogger(String name) {
		// Created directly, not through LogManager, so Logger.getLogger with this name returns
		// another logger.
		super(name, null);
	}

	/**
	 * 获取日志器的单例
	 * @return 日志器实例
	 */
	public static AppLogger getInstance() {
		// The instance is created lazily on the first call.
		if (instance == null) {
			instance = new AppLogger("cn.com.pelrara.publicinspect");
		}
		return instance;
	}
}
