/*
 * Writes and reads TwoStringMsg field by field. write emits only the non-null strings, each under
 * its own field header, then a stop marker. read walks fields until the stop type, takes ids 1 and
 * 2 when they carry the string type code and skips anything else. validate is called before
 * writing and again after reading.
 */
package cn.com.pelrara.publicinspect;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TStruct;

final class TwoStringStandardScheme extends FieldScheme {

    @Override
    public final void write(StructProtocol iprot, SerializableStruct struct) throws TException {
      TwoStringMsg struct1 = (TwoStringMsg) struct;
      struct1.validate();
      TStruct struct2 = TwoStringMsg.STRUCT_DESC;
      iprot.writeStructBegin();
      // A null string is left out entirely, so a reader leaves that field unset.
      if (struct1.first != null) {
        iprot.writeFieldBegin(TwoStringMsg.FIRST_FIELD_DESC);
        iprot.writeString(struct1.first);
      }
      if (struct1.second != null) {
        iprot.writeFieldBegin(TwoStringMsg.SECOND_FIELD_DESC);
        iprot.writeString(struct1.second);
      }
      iprot.writeFieldStop();
      iprot.writeStructEnd();
    }

    @Override
    public final void read(StructProtocol iprot, SerializableStruct struct) throws TException {
    	TwoStringMsg struct2 = (TwoStringMsg) struct;
      iprot.readStructBegin();
      while (true) {
        TField schemeField = iprot.readFieldBegin();
        // Type 0 marks the end of the fields.
        if (schemeField.type == 0) {
          break;
        }
        switch (schemeField.id) {
        case 1:
          // Only type 11 is read as a string here. A field 1 of any other type is skipped, and
          // first keeps whatever value it had before.
          if (schemeField.type == 11) {
            struct2.first = iprot.readString();
            TwoStringMsg.markFirstSet();
          } else {
            ProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 11) {
            struct2.second = iprot.readString();
            TwoStringMsg.markSecondSet();
          } else {
            ProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        // Unknown ids are skipped without error.
        default:
          ProtocolUtil.skip(iprot, schemeField.type);
        }
      }
      iprot.readStructEnd();
      struct2.validate();
    }

    /**
     * This is the package-visible entry the factory uses, and it just delegates to the private
     * constructor.
     */
    TwoStringStandardScheme(byte b) {
      this();
    }

    private TwoStringStandardScheme() { }
  }
