package cn.com.pelrara.publicinspect;

import java.io.Reader;

import com.google.gson.JsonParser;

/**
 * 把JSON文本解析为节点树（包装com.google.gson.JsonParser）
 */
public final class JsonTreeParser {

	/**
	 * @param reader JSON文本
	 * @return 根节点
	 * @throws com.google.gson.JsonParseException 文本不是合法JSON时
	 */
	public JsonNode parse(Reader reader) {
		return new JsonNode(JsonParser.parseReader(reader));
	}
}
