/*
 * One encoding of a struct. TwoStringMsg picks the scheme by the protocol's scheme class and
 * passes itself as struct.
 */
package cn.com.pelrara.publicinspect;

import org.apache.thrift.TException;

/**
 * 结构体的一种编码形式 (Thrift 的 IScheme): 把结构体写入协议或从协议读出.
 */
public interface StructScheme {

	void read(StructProtocol iprot, SerializableStruct struct) throws TException;

	void write(StructProtocol oprot, SerializableStruct struct) throws TException;
}
