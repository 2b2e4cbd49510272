package cn.com.pelrara.publicinspect;

import java.lang.reflect.Type;

/**
 * Gson（包装com.google.gson.Gson）
 */
public final class Gson {

	private final com.google.gson.Gson gson;

	Gson(com.google.gson.Gson gson) {
		this.gson = gson;
	}

	/**
	 * 把JSON元素写出
	 * @param element JSON元素
	 * @param writer 输出
	 */
	public void a(com.google.gson.JsonElement element, Appendable writer) {
		gson.toJson(element, writer);
	}

	/**
	 * 按指定类型把对象序列化写出
	 * @param src 对象
	 * @param type 类型
	 * @param writer 输出
	 */
	public void a(Object src, Type type, Appendable writer) {
		gson.toJson(src, type, writer);
	}

	/**
	 * 按指定类型反序列化
	 * @param json JSON串
	 * @param type 类型
	 * @return 对象
	 */
	public <T> T a(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
