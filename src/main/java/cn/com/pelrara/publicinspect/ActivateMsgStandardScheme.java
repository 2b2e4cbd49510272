/*
 * Reads and writes ActivateMsg field by field. write emits the struct start, the ts field with its
 * long, a stop marker and the struct end. read loops over fields until the stop type, takes id 1
 * only when its type matches and skips all others. It then requires that ts was seen.
 */
package cn.com.pelrara.publicinspect;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TStruct;

final class ActivateMsgStandardScheme extends FieldScheme {

	@Override
	public final void write(StructProtocol iprot, SerializableStruct struct)
			throws TProtocolException {
		ActivateMsg msg = (ActivateMsg) struct;

		ActivateMsg.validate();

		TStruct struct1 = ActivateMsg.STRUCT_DESC;
		iprot.writeStructBegin();
		iprot.writeFieldBegin(ActivateMsg.TS_FIELD_DESC);
		iprot.writeLong(msg.timestamp);
		iprot.writeFieldStop();
		iprot.writeStructEnd();
	}

	@Override
	public final void read(StructProtocol iprot, SerializableStruct struct)
			throws TException {
		ActivateMsg msg = (ActivateMsg) struct;
		iprot.readStructBegin();
		while (true) {
			TField schemeField = iprot.readFieldBegin();
			// Type 0 is the stop marker that ends the field list.
			if (schemeField.type == 0) {
				break;
			}
			switch (schemeField.id) {
			case 1:
				// Only type 10, the one TS_FIELD_DESC declares, is read as the timestamp. A field
				// 1 of another type is skipped, so ts stays unset and the required check below
				// throws.
				if (schemeField.type == 10) {
					msg.timestamp = iprot.readLong();
					msg.markTsSet();
				} else {
					ProtocolUtil.skip(iprot, schemeField.type);
				}
				break;
			default:
				ProtocolUtil.skip(iprot, schemeField.type);
			}
		}
		iprot.readStructEnd();
		// ts is required. If it never arrived, reading fails with TProtocolException.
		if (msg.isTsSet()) {
			ActivateMsg.validate();
		} else
			throw new TProtocolException("Required field 'ts' was not found in serialized data! Struct: " + toString());
	}

	/**
	 * This is the package-visible entry the factory uses, and it just delegates to the private
	 * constructor.
	 */
	ActivateMsgStandardScheme(byte b) {
		this();
	}

	private ActivateMsgStandardScheme() {
	}
}
