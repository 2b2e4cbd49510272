/*
 * Thrift field metadata with a static table, guarded by the class lock, that maps each registered
 * struct class to its field metadata map; registering the same class again replaces its map.
 */
package cn.com.pelrara.publicinspect;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;

/**
 * 字段的元数据: 名称, 是否必填, 值类型 (Thrift 的 FieldMetaData), 以及按结构体类登记的字段元数据表.
 */
public class FieldMetadata extends FieldMetaData {

	private static final Map structMap = new HashMap();

	public FieldMetadata(String name, byte requirementType, FieldValueMetaData valueMetadata) {
		super(name, requirementType, valueMetadata);
	}

	/**
	 * 登记一个结构体类的字段元数据表.
	 */
	public static synchronized void register(Class structClass, Map metaDataMap) {
		structMap.put(structClass, metaDataMap);
	}
}
