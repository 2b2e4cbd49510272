package cn.com.pelrara.publicinspect;

import org.apache.thrift.TException;

/**
 * 协议层的读写异常 (Thrift 的 TProtocolException).
 */
public class StructProtocolException extends TException {

	public StructProtocolException(String message) {
		super(message);
	}

	public StructProtocolException(Throwable cause) {
		super(cause);
	}
}
