package cn.com.pelrara.publicinspect;

/**
 * 带字段标记的编码形式 (Thrift 的 StandardScheme), 用于 StructProtocol.
 */
public abstract class FieldScheme implements StructScheme {
}
