package cn.com.im.basetlibrary.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具
 */
public class DateUtil {
	/** 年月日时分秒 */
	public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
	/** 中文月日 */
	public static final String FORMAT_MD_CN = "MM月dd日";
	/** 时分 */
	public static final String FORMAT_HM = "HH:mm";

	/**
	 * 按年月日时分秒格式化
	 */
	public static String format(Date date) {
		return format(date, FORMAT_YMDHMS);
	}

	/**
	 * 按指定格式格式化,date为null时返回null
	 */
	public static String format(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		// SimpleDateFormat is not thread-safe, so one is made per call.
		return new SimpleDateFormat(pattern).format(date);
	}
}
