/*
 * Small string helpers: a random alphanumeric generator backed by one shared Random, and a
 * null-or-empty check.
 */
package cn.com.im.socketlibrary.util;

import java.util.Random;

/**
 * 字符串工具
 */
public class StringUtils {

	private static final Random randGen = new Random();

	/**
	 * The digits appear twice in this table, so each digit is twice as likely as each letter.
	 */
	private static final char[] numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz"
			+ "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();

	/**
	 * 生成指定长度的随机字符串(数字和字母)
	 * @param length 长度,小于1时返回null
	 */
	public static String randomString(int length) {
		if (length < 1) {
			return null;
		}
		char[] randBuffer = new char[length];
		for (int i = 0; i < randBuffer.length; i++) {
			randBuffer[i] = numbersAndLetters[randGen.nextInt(numbersAndLetters.length)];
		}
		return new String(randBuffer);
	}

	/**
	 * 是否为null或空串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
