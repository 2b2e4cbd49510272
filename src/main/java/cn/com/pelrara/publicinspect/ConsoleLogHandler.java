/*
 * Writes log records to standard output, printing the formatter's head once before the first
 * record and the tail on close. The headWritten flag links publish and close, so the head is
 * printed only once per handler, even when close runs before anything was published.
 */
package cn.com.pelrara.publicinspect;

import java.util.logging.ErrorManager;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * 控制台日志处理器
 */
public final class ConsoleLogHandler extends Handler {
	
	/** 日志中是否已输出头（log head） */
	private boolean headWritten;

	/**
	 * ctor
	 */
	public ConsoleLogHandler() {
		this.headWritten = false;

		// Handler.isLoggable in publish rejects records whose level value is below the DEBUG value
		// of 620.
		setLevel(LogLevel.debugLevel);
		setFilter(null);
		setFormatter(new SimpleFormatter());
	}

	@Override
	public void close() {
		if (!headWritten) {
			String head = getFormatter().getHead(this);
			System.out.println(head);
			headWritten = true;
		}
		String tail = getFormatter().getTail(this);
		System.out.println(tail);
	}

	@Override
	public void flush() {
	}

	@Override
	public void publish(LogRecord record) {
		// 判断该记录是否应该输出
		if (isLoggable(record)) {
			// Formatting runs outside the try, so a formatter failure propagates to the caller
			// instead of reaching reportError.
			String message = getFormatter().format(record);
			try {
				if (!headWritten) {
					String head = getFormatter().getHead(this);
					System.out.println(head);
					headWritten = true;
				}
				System.out.println(message);
			} catch (Exception ex) {
				reportError(null, ex, ErrorManager.WRITE_FAILURE);
			}
		}
	}
}
