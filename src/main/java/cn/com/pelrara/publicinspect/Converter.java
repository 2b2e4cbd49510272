/*
 * Maps one object to another, and callers must cast the untyped result.
 */
package cn.com.pelrara.publicinspect;

/** 转换器. */
public interface Converter {
	Object convert(Object target);
}
