package cn.com.pelrara.publicinspect;

import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * JSON树的节点（包装com.google.gson.JsonElement）
 */
public final class JsonNode {

	final JsonElement element;

	JsonNode(JsonElement element) {
		this.element = element;
	}

	public boolean isNull() {
		return element == null || element.isJsonNull();
	}

	public boolean isObject() {
		return element != null && element.isJsonObject();
	}

	/**
	 * 作为对象节点使用
	 * @return 本节点
	 * @throws IllegalStateException 不是对象时
	 */
	public JsonNode asObject() {
		if (!isObject()) {
			throw new IllegalStateException("不是JSON对象: " + element);
		}
		return this;
	}

	/**
	 * 对象的成员
	 * @param name 成员名
	 * @return 成员节点，不存在时为null
	 */
	public JsonNode field(String name) {
		JsonElement member = asJsonObject().get(name);
		return member == null ? null : new JsonNode(member);
	}

	/**
	 * 对象的全部成员，按出现顺序
	 */
	public Set<Map.Entry<String, JsonNode>> members() {
		Set<Map.Entry<String, JsonNode>> result = new LinkedHashSet<Map.Entry<String, JsonNode>>();
		for (Map.Entry<String, JsonElement> e : asJsonObject().entrySet()) {
			result.add(new AbstractMap.SimpleImmutableEntry<String, JsonNode>(e.getKey(), new JsonNode(e.getValue())));
		}
		return result;
	}

	private JsonObject asJsonObject() {
		return asObject().element.getAsJsonObject();
	}

	@Override
	public String toString() {
		return String.valueOf(element);
	}
}
