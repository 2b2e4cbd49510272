/*
 * Thrift-style struct of two strings, first and second, written as fields 1 and 2 of type 11,
 * Thrift's string type. read and write look up a SchemeProvider in schemeRegistry under the
 * protocol's scheme class and let its scheme do the work; StructProtocol reports FieldScheme, so
 * the standard factory is used. The static block also records field metadata under
 * AuthProviderField keys and registers it with FieldMetadata.
 */
package cn.com.pelrara.publicinspect;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TStruct;

/**
 * 两个字符串组成的消息对象 (字段 1 与 2, 类型码 11, 即 AuthProviderField 的 provider 与 puid).
 */
public class TwoStringMsg implements SerializableStruct, Serializable, Cloneable {
	static final TStruct STRUCT_DESC = new TStruct("TwoStringMsg");
	static final TField FIRST_FIELD_DESC = new TField("provider", (byte) 11, (short) 1);
	static final TField SECOND_FIELD_DESC = new TField("puid", (byte) 11, (short) 2);
	/**
	 * 协议的编码形式类 -> 工厂.
	 */
	private static final Map schemeRegistry = new HashMap();
	public String first;
	public String second;
	/**
	 * Unmodifiable EnumMap, iterated in AuthProviderField order.
	 */
	public static final Map metaDataMap;

	public TwoStringMsg() {
	}

	/**
	 * 字符串字段以非 null 表示已设置, 读入的值已存入字段, 无需另记标志.
	 */
	public static void markFirstSet() {
	}

	/**
	 * 同 markFirstSet.
	 */
	public static void markSecondSet() {
	}

	/**
	 * 两个字段都不是必填的 (写出时 null 的字段被略去), 没有需要检查的.
	 */
	public static void validate() {
	}

	@Override
	public final void read(StructProtocol iprot) throws TException {
		((SchemeProvider) schemeRegistry.get(iprot.getSchemeClass())).getScheme().read(iprot, this);
	}

	@Override
	public final void write(StructProtocol oprot) throws TException {
		((SchemeProvider) schemeRegistry.get(oprot.getSchemeClass())).getScheme().write(oprot, this);
	}

	@Override
	public String toString() {
		// Unset fields print as null: first "a" with no second gives TwoStringMsg(first:a,
		// second:null).
		StringBuilder sb = new StringBuilder("TwoStringMsg(");
		sb.append("first:");
		sb.append(this.first);
		sb.append(", second:");
		sb.append(this.second);
		sb.append(")");
		return sb.toString();
	}

	static {
		// schemeRegistry is declared above this block, so its initializer has already run when
		// these puts execute. Moving the block above that field would make them fail.
		schemeRegistry.put(FieldScheme.class, new TwoStringStandardSchemeFactory((byte) 0));
		schemeRegistry.put(PackedScheme.class, new TwoStringTupleSchemeFactory((byte) 0));

		Map tmpMap = new EnumMap(AuthProviderField.class);
		tmpMap.put(AuthProviderField.PROVIDER, new FieldMetadata("provider", TFieldRequirementType.DEFAULT, new FieldValueMetaData((byte) 11)));
		tmpMap.put(AuthProviderField.PUID, new FieldMetadata("puid", TFieldRequirementType.DEFAULT, new FieldValueMetaData((byte) 11)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetadata.register(TwoStringMsg.class, metaDataMap);
	}
}
