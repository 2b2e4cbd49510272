/*
 * Builds random session IDs.
 */
package cn.com.pelrara.publicinspect;

import android.content.Context;

import java.util.UUID;

/**
 * 会话工具.
 */
public final class SessionHelper {

	private SessionHelper() {
	}

	/**
	 * 新的会话标识: 由应用包名, 当前时间和随机数生成.
	 */
	public static String newSessionId(Context context) {
		// The seed mixes the package name, the time in milliseconds and a random double, so two
		// calls in the same millisecond still differ. nameUUIDFromBytes hashes it into a
		// name-based UUID, and removing the four hyphens leaves 32 hex characters.
		String seed = context.getPackageName() + System.currentTimeMillis() + Math.random();
		return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
	}
}
