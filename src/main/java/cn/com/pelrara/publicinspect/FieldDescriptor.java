package cn.com.pelrara.publicinspect;

import org.apache.thrift.protocol.TField;

/**
 * 字段描述: 名称, 类型码和编号 (即 Thrift 的 TField).
 */
public class FieldDescriptor extends TField {

	public FieldDescriptor(String name, byte type, short id) {
		super(name, type, id);
	}
}
