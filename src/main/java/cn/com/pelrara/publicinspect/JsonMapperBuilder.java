package cn.com.pelrara.publicinspect;

/**
 * JsonMapper构造器（包装com.google.gson.GsonBuilder）
 */
public final class JsonMapperBuilder {

	private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

	/**
	 * 使用默认设置（不转义HTML字符）
	 */
	public JsonMapperBuilder withDefaults() {
		builder.disableHtmlEscaping();
		return this;
	}

	/**
	 * 日期的格式
	 */
	public JsonMapperBuilder dateFormat(String pattern) {
		builder.setDateFormat(pattern);
		return this;
	}

	public JsonMapper build() {
		return new JsonMapper(builder.create());
	}
}
