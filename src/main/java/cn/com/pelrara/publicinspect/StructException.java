package cn.com.pelrara.publicinspect;

import org.apache.thrift.TException;

/**
 * 结构体读写异常 (Thrift 的 TException).
 */
public class StructException extends TException {

	public StructException(String message) {
		super(message);
	}

	public StructException(Throwable cause) {
		super(cause);
	}
}
