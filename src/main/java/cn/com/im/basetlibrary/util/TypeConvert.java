/*
 * Converts loosely typed values into primitives or strings and returns the caller's default when
 * the value is null or cannot be parsed. A Number is narrowed with its own methods; any other
 * object goes through toString and is trimmed before parsing.
 */
package cn.com.im.basetlibrary.util;

import java.util.Date;

/**
 * 类型转换工具: 转换失败或值为null时返回给定的默认值
 */
public class TypeConvert {

	public static int parseInt(Object value, int defVal) {
		if (value == null) {
			return defVal;
		}
		if (value instanceof Number) {
			// A Number is narrowed directly, so a Double of 3.9 becomes 3 and a Long beyond int
			// range wraps.
			return ((Number) value).intValue();
		}
		try {
			return Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			// JSON numbers may come back as "5.0"
			try {
				// "5.0" fails Integer.parseInt but parses as a double and truncates to 5; text
				// such as "1e20" saturates at Integer.MAX_VALUE.
				return (int) Double.parseDouble(value.toString().trim());
			} catch (NumberFormatException ex) {
				return defVal;
			}
		}
	}

	public static long parseLong(Object value, long defVal) {
		if (value == null) {
			return defVal;
		}
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			return Long.parseLong(value.toString().trim());
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(value.toString().trim());
			} catch (NumberFormatException ex) {
				return defVal;
			}
		}
	}

	public static short parseShort(Object value, short defVal) {
		if (value == null) {
			return defVal;
		}
		if (value instanceof Number) {
			return ((Number) value).shortValue();
		}
		try {
			// There is no double fallback here, so "5.0" returns defVal, as does out-of-range text
			// such as "40000".
			return Short.parseShort(value.toString().trim());
		} catch (NumberFormatException e) {
			return defVal;
		}
	}

	public static double parseDouble(Object value, double defVal) {
		if (value == null) {
			return defVal;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException e) {
			return defVal;
		}
	}

	public static String parseString(Object value, String defVal) {
		// Unlike the numeric parsers, no trimming is done.
		return value == null ? defVal : value.toString();
	}

	/**
	 * 日期(Date或毫秒数)转换为"yyyy-MM-dd HH:mm:ss"字符串,不能转换时返回null
	 */
	public static String DateToString(Object value) {
		if (value instanceof Date) {
			return DateUtil.format((Date) value);
		}
		// A Number is taken as milliseconds since the epoch.
		if (value instanceof Number) {
			return DateUtil.format(new Date(((Number) value).longValue()));
		}
		return null;
	}
}
