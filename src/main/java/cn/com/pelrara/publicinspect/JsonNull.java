package cn.com.pelrara.publicinspect;

/**
 * JSON的null值（com.google.gson.JsonNull）
 */
public final class JsonNull {

	/** 唯一实例 */
	public static final com.google.gson.JsonNull a = com.google.gson.JsonNull.INSTANCE;

	private JsonNull() {
	}
}
