package cn.com.pelrara.publicinspect;

/**
 * Gson序列化时的排除策略（对应com.google.gson.ExclusionStrategy），由GsonBuilder.a交给Gson
 */
public interface ExclusionStrategy {

	/** 是否跳过该类型 */
	boolean shouldSkipClass(Class clazz);

	/** 是否跳过该字段 */
	boolean shouldSkipField(FieldAttributes f);
}
