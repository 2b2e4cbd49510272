/*
 * Holds one long timestamp and serializes it through the scheme registered for the protocol's
 * scheme class. The static block maps FieldScheme and PackedScheme to their factories and
 * publishes read-only field metadata for the single ts field. read and write look up that map and
 * delegate, so a protocol whose scheme class is not registered fails with a NullPointerException.
 * Bit 0 of optionalFieldBits records whether ts has been assigned.
 */
package cn.com.pelrara.publicinspect;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TException;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TStruct;

/**
 * 激活消息对象.
 */
public class ActivateMsg implements SerializableStruct, Serializable, Cloneable {
  static final TStruct STRUCT_DESC = new TStruct("ActivateMsg");
  static final TField TS_FIELD_DESC = new TField("ts", (byte)10, (short)1);
  /**
   * Keyed by scheme class; filled once in the static block and only read after that.
   */
  private static final Map schemeRegistry = new HashMap();
  public long timestamp;
  /**
   * The no-argument constructor leaves this bit clear, so ts counts as unset until markTsSet or a
   * read sets it.
   */
  private byte optionalFieldBits = 0;
  public static final Map metaDataMap;

  public ActivateMsg() {
  }

  public ActivateMsg(long timestamp) {
    this();
    this.timestamp = timestamp;
    // Marking here lets a message built with a value pass the required-field check that readers
    // apply.
    markTsSet();      
  }

  public final boolean isTsSet() {
	    return EncodingUtils.testBit(this.optionalFieldBits, 0);
  }

  public final void markTsSet() {
		this.optionalFieldBits |= 1;
  }

  @Override
  public final void read(StructProtocol iprot) throws TException {
    ((SchemeProvider)schemeRegistry.get(iprot.getSchemeClass())).getScheme().read(iprot, this);
  }

  @Override
  public final void write(StructProtocol oprot) throws TException {
    ((SchemeProvider)schemeRegistry.get(oprot.getSchemeClass())).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("ActivateMsg(");
    sb.append("ts:");
    sb.append(this.timestamp);
    sb.append(")");
    return sb.toString();
  }

  public static void validate() { }

  static {
    schemeRegistry.put(FieldScheme.class, new ActivateMsgStandardSchemeFactory((byte) 0));
    schemeRegistry.put(PackedScheme.class, new ActivateMsgTupleSchemeFactory((byte) 0));

    Map tmpMap = new EnumMap(ActivateMsgField.class);
    // The metadata pairs ts with type code 10, the same code that TS_FIELD_DESC declares.
    tmpMap.put(ActivateMsgField.TS, new FieldMetadata("ts", (byte)1, new FieldValueMetaData((byte)10)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetadata.register(ActivateMsg.class, metaDataMap);
  }
}
