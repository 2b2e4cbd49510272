/*
 * Encrypts and decrypts UTF-8 text with DES in ECB mode with PKCS5 padding, and carries ciphertext
 * as unwrapped Base64. The constructor picks the key from the key table by index once. Each
 * encrypt or decrypt call builds a new Cipher, so an instance holds only the key.
 */
package cn.com.pelrara.publicinspect;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密：DES/ECB/PKCS5Padding，密文以Base64(无换行)表示，明文按UTF-8编码。
 * 用于与服务器交互的报文以及本地缓存文件的加解密。
 */
public final class DesCipherHelper {

	/** 密钥表，按构造参数选择 */
	private static final String[] KEYS = { "Pe1rAra#" };

	/** 算法 */
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	/** 密钥 */
	private final SecretKey secretKey;

	/**
	 * 使用默认密钥
	 */
	public DesCipherHelper() {
		this((byte) 0);
	}

	/**
	 * @param keyIndex 密钥序号
	 */
	public DesCipherHelper(byte keyIndex) {
		try {
			// An index outside the key table, including a negative byte, throws inside the try and
			// is rethrown as IllegalArgumentException.
			DESKeySpec spec = new DESKeySpec(KEYS[keyIndex].getBytes("UTF-8"));
			secretKey = SecretKeyFactory.getInstance("DES").generateSecret(spec);
		} catch (Exception e) {
			throw new IllegalArgumentException("DES密钥初始化失败: " + keyIndex, e);
		}
	}

	/**
	 * 加密
	 * @param plain 明文
	 * @return Base64表示的密文
	 * @throws Exception 加密失败
	 */
	public String encrypt(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		byte[] data = cipher.doFinal(plain.getBytes("UTF-8"));
		// NO_WRAP keeps the whole ciphertext on one line without line breaks.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * 解密
	 * @param secret Base64表示的密文
	 * @return 明文
	 * @throws Exception 密文格式错误或解密失败
	 */
	public String decrypt(String secret) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
		// Surrounding whitespace is trimmed before decoding; malformed Base64 makes Base64.decode
		// throw IllegalArgumentException.
		byte[] data = cipher.doFinal(Base64.decode(secret.trim(), Base64.DEFAULT));
		return new String(data, "UTF-8");
	}
}
