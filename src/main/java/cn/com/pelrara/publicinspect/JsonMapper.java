package cn.com.pelrara.publicinspect;

import java.lang.reflect.Type;

/**
 * JSON到对象的映射（包装com.google.gson.Gson）
 */
public final class JsonMapper {

	private final com.google.gson.Gson gson;

	JsonMapper(com.google.gson.Gson gson) {
		this.gson = gson;
	}

	/**
	 * 把节点按指定类型映射为对象
	 * @param reader 节点读取器
	 * @param type 目标类型
	 * @return 对象；节点为JSON null时为null
	 */
	public <T> T fromJson(JsonNodeReader reader, Type type) {
		return gson.fromJson(reader.node.element, type);
	}
}
