package cn.com.pelrara.publicinspect;

import org.apache.thrift.protocol.TProtocolException;

/**
 * 读出的数据缺少必填字段.
 */
public class MissingFieldException extends TProtocolException {

	public MissingFieldException(String message) {
		super(message);
	}
}
