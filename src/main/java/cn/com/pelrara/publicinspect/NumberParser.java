package cn.com.pelrara.publicinspect;

/**
 * 数字解析工具：字符串转数字，解析失败时返回默认值
 */
public final class NumberParser {

	private NumberParser() {
	}

	/**
	 * 字符串转int
	 * @param value 字符串
	 * @param defaultValue 为空或格式错误时的默认值
	 * @return int值
	 */
	public static int parseInt(String value, int defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** 同parseInt */
	public static int parseOrDefault(String value, int defaultValue) {
		return parseInt(value, defaultValue);
	}

	/** 同parseInt */
	public static int toInt(String value, int defaultValue) {
		return parseInt(value, defaultValue);
	}

	/** 同parseInt */
	public static int parseNumber(String value, int defaultValue) {
		return parseInt(value, defaultValue);
	}

	/** 同parseInt */
	public static int parseIntOrDefault(String value, int defaultValue) {
		return parseInt(value, defaultValue);
	}

	/**
	 * 字符串转double
	 * @param value 字符串
	 * @param defaultValue 为空或格式错误时的默认值
	 * @return double值
	 */
	public static double parseDouble(String value, double defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** 同parseDouble */
	public static double toDouble(String value, double defaultValue) {
		return parseDouble(value, defaultValue);
	}

	/**
	 * 字符串转long，格式错误时抛出NumberFormatException
	 * @param value 字符串
	 * @return long值
	 */
	public static long parseLong(String value) {
		return Long.parseLong(value.trim());
	}
}
