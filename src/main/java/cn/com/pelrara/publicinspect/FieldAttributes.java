package cn.com.pelrara.publicinspect;

import java.lang.annotation.Annotation;

/**
 * 字段属性（包装com.google.gson.FieldAttributes）
 */
public final class FieldAttributes {

	private final com.google.gson.FieldAttributes attributes;

	FieldAttributes(com.google.gson.FieldAttributes attributes) {
		this.attributes = attributes;
	}

	/**
	 * 取字段上的注解
	 * @param annotation 注解类型
	 * @return 注解，字段上没有时为null
	 */
	public <T extends Annotation> T a(Class<T> annotation) {
		return attributes.getAnnotation(annotation);
	}
}
