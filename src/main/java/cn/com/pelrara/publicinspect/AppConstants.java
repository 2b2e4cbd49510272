package cn.com.pelrara.publicinspect;

/**
 * 界面上共用的常量文字
 */
public final class AppConstants {

	/** 分类搜索中“我的案件”条目的标题 */
	public static String myReportTitle = "我的案件";
}
