/*
 * Wraps a libthrift TProtocol for field-tagged struct reading and writing, turning every
 * TException into a TProtocolException. The writingField and readingField flags spare callers the
 * field-end calls: writeFieldBegin and writeFieldStop close the open field first, and
 * readFieldBegin reads the previous field's end. A write runs writeStructBegin, then
 * writeFieldBegin and a value for each field, then writeFieldStop and writeStructEnd. A read loops
 * on readFieldBegin until type STOP.
 */
package cn.com.pelrara.publicinspect;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * 结构体读写协议: 带字段标记的形式 (FieldScheme), 读写交给 libthrift 的 TProtocol
 * (如 TBinaryProtocol, TCompactProtocol).
 */
public class StructProtocol {

	final TProtocol protocol;

	// 已写出字段头而尚未写出字段尾
	private boolean writingField = false;
	// 已读入字段头而尚未读入字段尾
	private boolean readingField = false;

	public StructProtocol(TProtocol protocol) {
		this.protocol = protocol;
	}

	/**
	 * 此协议所用的编码形式, 结构体据此选择 FieldScheme 或 PackedScheme.
	 */
	public Class getSchemeClass() {
		return FieldScheme.class;
	}

	public void writeStructBegin() throws TProtocolException {
		try {
			protocol.writeStructBegin(new TStruct());
		} catch (TException e) {
			throw wrap(e);
		}
	}

	public void writeStructEnd() throws TProtocolException {
		try {
			protocol.writeStructEnd();
		} catch (TException e) {
			throw wrap(e);
		}
	}

	/**
	 * 写字段头; 上一个字段的字段尾在此或在 writeFieldStop 时写出.
	 */
	public void writeFieldBegin(TField field) throws TProtocolException {
		try {
			// Example: writing fields 1 and 2 in a row gives begin 1, value, end 1, begin 2. The
			// end of field 2 comes from the next writeFieldBegin or from writeFieldStop.
			endField();
			protocol.writeFieldBegin(field);
			writingField = true;
		} catch (TException e) {
			throw wrap(e);
		}
	}

	public void writeFieldStop() throws TProtocolException {
		try {
			endField();
			protocol.writeFieldStop();
		} catch (TException e) {
			throw wrap(e);
		}
	}

	private void endField() throws TException {
		if (writingField) {
			protocol.writeFieldEnd();
			writingField = false;
		}
	}

	public void writeLong(long value) throws TProtocolException {
		try {
			protocol.writeI64(value);
		} catch (TException e) {
			throw wrap(e);
		}
	}

	public void writeString(String value) throws TProtocolException {
		try {
			protocol.writeString(value);
		} catch (TException e) {
			throw wrap(e);
		}
	}

	public void readStructBegin() throws TProtocolException {
		try {
			protocol.readStructBegin();
		} catch (TException e) {
			throw wrap(e);
		}
	}

	public void readStructEnd() throws TProtocolException {
		try {
			protocol.readStructEnd();
		} catch (TException e) {
			throw wrap(e);
		}
	}

	/**
	 * 读字段头; 类型为 0 (STOP) 表示字段表结束. 上一个字段的字段尾在此读入.
	 */
	public TField readFieldBegin() throws TProtocolException {
		try {
			if (readingField) {
				protocol.readFieldEnd();
				readingField = false;
			}
			TField field = protocol.readFieldBegin();
			// STOP has no field end, so the flag is cleared and nothing is read for it later.
			readingField = field.type != TType.STOP;
			return field;
		} catch (TException e) {
			throw wrap(e);
		}
	}

	public long readLong() throws TProtocolException {
		try {
			return protocol.readI64();
		} catch (TException e) {
			throw wrap(e);
		}
	}

	public String readString() throws TProtocolException {
		try {
			return protocol.readString();
		} catch (TException e) {
			throw wrap(e);
		}
	}

	static TProtocolException wrap(TException e) {
		// A TProtocolException is returned as it is; any other TException becomes the cause of a
		// new one.
		if (e instanceof TProtocolException)
			return (TProtocolException) e;
		return new TProtocolException(e);
	}
}
