package cn.com.pelrara.publicinspect;

/**
 * 紧凑的编码形式 (Thrift 的 TupleScheme), 不带字段标记, 用于 PackedProtocol.
 */
public abstract class PackedScheme implements StructScheme {
}
