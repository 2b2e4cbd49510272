/*
 * Base64-decodes the given bytes with Android's default Base64 flags.
 */
package cn.com.pelrara.publicinspect;

import android.util.Base64;

/**
 * 单点登录串的解码：BASE64解码
 */
public final class CryptoUtil {

	public byte[] transform(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
