package cn.com.pelrara.publicinspect;

/**
 * 协议层的读写异常 (Thrift 的 TProtocolException).
 */
public class StructProtocolException extends StructException {

	public StructProtocolException(String message) {
		super(message);
	}

	public StructProtocolException(Throwable cause) {
		super(cause);
	}
}
