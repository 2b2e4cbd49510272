package cn.com.pelrara.publicinspect;

import org.apache.thrift.TException;

/**
 * 可序列化的结构体 (Thrift 的 TBase 的读写部分): 通过 StructProtocol 读出或写入自身.
 */
public interface SerializableStruct {

	void read(StructProtocol iprot) throws TException;

	void write(StructProtocol oprot) throws TException;
}
