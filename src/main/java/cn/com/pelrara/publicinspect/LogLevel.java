package cn.com.pelrara.publicinspect;

import java.util.logging.Level;

/**
 * 日志级别
 */
public final class LogLevel extends Level {
	
	
	/** 错误级别 */
	public static final Level errorLevel= new LogLevel("ERROR", 980);
	
	/** 警告级别 */
	public static final Level warnLevel = new LogLevel("WARN", 880);
	
	/** 信息级别 */
	public static final Level infoLevel = new LogLevel("INFO", 650);
	
	/** 调试级别 */
	public static final Level debugLevel = new LogLevel("DEBUG", 620);

	/**
	 * ctor
	 * @param name 级别名称
	 * @param level 级别数值
	 */
	private LogLevel(String name, int level) {
		super(name, level);
	}
}
