package cn.com.pelrara.publicinspect;

/**
 * 结构体字段的标识 (Thrift 的 TFieldIdEnum): 字段在线上的编号.
 */
public interface StructFieldId {

	short getId();
}
