package cn.com.pelrara.publicinspect;

/**
 * 从JSON树节点读取（同com.google.gson.internal.bind.JsonTreeReader），交给JsonMapper映射
 */
public final class JsonNodeReader {

	final JsonNode node;

	public JsonNodeReader(JsonNode node) {
		this.node = node;
	}
}
