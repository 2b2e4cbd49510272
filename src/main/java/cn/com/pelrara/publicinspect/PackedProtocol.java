package cn.com.pelrara.publicinspect;

import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.transport.TTransport;

/**
 * 紧凑的读写协议 (PackedScheme): 字段按固定顺序写出, 不带标记; 交给 libthrift 的 TTupleProtocol.
 */
public class PackedProtocol extends StructProtocol {

	public PackedProtocol(TTransport transport) {
		super(new TTupleProtocol(transport));
	}

	@Override
	public Class getSchemeClass() {
		return PackedScheme.class;
	}
}
