/*
 * Packed form of TwoStringMsg: first and second are written and read back to back as two strings
 * in fixed order, with no headers. Both sides must keep that order, and reading always marks both
 * fields set.
 */
package cn.com.pelrara.publicinspect;

import org.apache.thrift.TException;

final class TwoStringTupleScheme extends PackedScheme {
	private TwoStringTupleScheme() {
	}

	@Override
	public final void write(StructProtocol prot, SerializableStruct struct)
			throws TException {
		TwoStringMsg struct2 = (TwoStringMsg) struct;
		PackedProtocol oprot = (PackedProtocol) prot;
		oprot.writeString(struct2.first);
		oprot.writeString(struct2.second);
	}

	@Override
	public final void read(StructProtocol prot, SerializableStruct struct)
			throws TException {
		TwoStringMsg struct2 = (TwoStringMsg) struct;
		PackedProtocol iprot = (PackedProtocol) prot;
		struct2.first = iprot.readString();
		TwoStringMsg.markFirstSet();
		struct2.second = iprot.readString();
		TwoStringMsg.markSecondSet();
	}

	TwoStringTupleScheme(byte b) {
		this();
	}
}
