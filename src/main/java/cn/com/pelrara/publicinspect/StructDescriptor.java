package cn.com.pelrara.publicinspect;

import org.apache.thrift.protocol.TStruct;

/**
 * 结构体描述 (Thrift 的 TStruct).
 */
public class StructDescriptor {

	final TStruct struct;

	public StructDescriptor(String name) {
		this.struct = new TStruct(name);
	}
}
