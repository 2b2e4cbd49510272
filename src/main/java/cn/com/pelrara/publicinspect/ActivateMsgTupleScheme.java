/*
 * Packed form of ActivateMsg: the timestamp alone is written and read as one long, with no field
 * header or stop marker.
 */
package cn.com.pelrara.publicinspect;

import org.apache.thrift.protocol.TProtocolException;

final class ActivateMsgTupleScheme extends PackedScheme {
	private ActivateMsgTupleScheme() {
	}

	@Override
	public final void write(StructProtocol prot, SerializableStruct struct)
			throws TProtocolException {
		ActivateMsg msg = (ActivateMsg) struct;
		PackedProtocol oprot = (PackedProtocol) prot;
		oprot.writeLong(msg.timestamp);
	}

	@Override
	public final void read(StructProtocol prot, SerializableStruct struct)
			throws TProtocolException {
		ActivateMsg msg = (ActivateMsg) struct;
		PackedProtocol iprot = (PackedProtocol) prot;
		// Reading always marks ts set, since the packed form always carries the value.
		msg.timestamp = iprot.readLong();
		msg.markTsSet();
	}

	ActivateMsgTupleScheme(byte b) {
		this();
	}
}
