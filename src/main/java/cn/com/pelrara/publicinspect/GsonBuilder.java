package cn.com.pelrara.publicinspect;

/**
 * Gson构造器（包装com.google.gson.GsonBuilder）
 */
public final class GsonBuilder {

	private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

	/**
	 * 设置序列化和反序列化时的排除策略
	 * @param strategy 排除策略
	 * @return 本构造器
	 */
	public GsonBuilder a(final ExclusionStrategy strategy) {
		builder.setExclusionStrategies(new com.google.gson.ExclusionStrategy() {
			@Override
			public boolean shouldSkipField(com.google.gson.FieldAttributes f) {
				return strategy.shouldSkipField(new FieldAttributes(f));
			}

			@Override
			public boolean shouldSkipClass(Class<?> clazz) {
				return strategy.shouldSkipClass(clazz);
			}
		});
		return this;
	}

	/**
	 * 生成Gson
	 * @return Gson
	 */
	public Gson b() {
		return new Gson(builder.create());
	}
}
