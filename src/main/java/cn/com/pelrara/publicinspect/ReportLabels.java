/*
 * Holds the names and hints of the home and report buttons as public static strings that other
 * code overwrites. Until that happens, every field except markTitle is an empty string.
 */
package cn.com.pelrara.publicinspect;

/**
 * 首页及上报页面按钮的名称和提示语，由StringInitThread按城市字符串配置替换
 */
public final class ReportLabels {

	/** 首页按钮名称 */
	public static String homeType1 = "";
	public static String homeType2 = "";
	public static String homeType3 = "";

	/** 上报类别名称 */
	public static String reportType1 = "";
	public static String reportType2 = "";
	public static String reportType3 = "";

	/** 首页按钮提示语 */
	public static String homeHint1 = "";
	public static String homeHint2 = "";
	public static String homeHint3 = "";

	/** 上报提示语 */
	public static String reportHint1 = "";
	public static String reportHint2 = "";
	public static String reportHint3 = "";

	/** 热点标注的名称和提示语 */
	public static String markTitle = "热点标注";
	public static String markHint = "";

	private ReportLabels() {
	}
}
