package cn.com.pelrara.publicinspect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 类型令牌（同com.google.gson.reflect.TypeToken）：子类写明类型参数，getType返回该类型，
 * 供JSON映射按泛型类型构建对象
 */
public abstract class ListTaskBase<T> {

	private final Type type;

	protected ListTaskBase() {
		Type superclass = getClass().getGenericSuperclass();
		if (!(superclass instanceof ParameterizedType)) {
			throw new IllegalStateException("缺少类型参数");
		}
		type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
	}

	/**
	 * @return 子类声明的类型参数
	 */
	public final Type getType() {
		return type;
	}
}
