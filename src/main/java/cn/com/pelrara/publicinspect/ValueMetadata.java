package cn.com.pelrara.publicinspect;

import org.apache.thrift.meta_data.FieldValueMetaData;

/**
 * 字段值的元数据: 值的类型码 (Thrift 的 FieldValueMetaData).
 */
public class ValueMetadata extends FieldValueMetaData {

	public ValueMetadata(byte type) {
		super(type);
	}
}
