/*
 * Formats a record as the level's localized name followed directly by the message and the platform
 * line separator. The stack trace of any attached throwable is appended after that.
 */
package cn.com.pelrara.publicinspect;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * 日志格式化器
 */
public final class LogFormatter extends Formatter {
	
	/** 操作系统换行符 */
	private final String lineSeparator;
	
	/**
	 * ctor
	 */
	public LogFormatter() {
		this.lineSeparator = System.getProperty("line.separator");
	}

	@Override
	public String format(LogRecord record) {
		StringBuffer buffer = new StringBuffer();
		String message = formatMessage(record);
		// No separator is placed between the level and the message, so level "INFO" and message
		// "started" become "INFOstarted".
		buffer.append(record.getLevel().getLocalizedName());
		buffer.append(message);
		buffer.append(lineSeparator);
		if (record.getThrown() != null) {
			try {
				StringWriter writer = new StringWriter();
				PrintWriter printWriter = new PrintWriter(writer);
				record.getThrown().printStackTrace(printWriter);
				// Closing the PrintWriter flushes the trace into the StringWriter before its text
				// is read.
				printWriter.close();
				buffer.append(writer.toString());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return buffer.toString();
	}
}
