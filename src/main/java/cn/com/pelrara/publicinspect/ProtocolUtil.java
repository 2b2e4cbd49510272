/*
 * Skips a value of unknown type by passing it to libthrift's TProtocolUtil on the protocol that
 * StructProtocol wraps.
 */
package cn.com.pelrara.publicinspect;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;

/**
 * 协议工具: 跳过不认识的字段 (交给 libthrift 的 TProtocolUtil).
 */
public final class ProtocolUtil {

	private ProtocolUtil() {
	}

	/**
	 * 跳过一个给定类型码的值, 包括其中嵌套的结构体和容器.
	 */
	public static void skip(StructProtocol prot, byte type) throws TProtocolException {
		try {
			// This read goes around StructProtocol's own methods, so its readingField flag stays
			// set and the next readFieldBegin still reads this field's end.
			TProtocolUtil.skip(prot.protocol, type);
		} catch (TException e) {
			throw StructProtocol.wrap(e);
		}
	}
}
