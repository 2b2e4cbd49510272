/*
 * Main-type IDs for category list pages. Several names share each value, the values 1 to 4 match
 * NewsCategory's, and NONE (-1) means no type.
 */
package cn.com.pelrara.publicinspect.home;

/**
 * 类别列表页面的主类别(mainTypeID)，与 NewsCategory 的取值一致。
 */
public final class ReportType
{
	/** 未指定 */
	public static final int NONE = -1;
	/** 政务公开 */
	public static final int PUBLIC_AFFAIRS = 1;
	public static final int GOV_AFFAIRS = 1;
	/** 我要环保 */
	public static final int ENVIRONMENT = 2;
	/** 社区服务 */
	public static final int COMMUNITY_SERVICE = 3;
	/**
	 * COMMUNITY, SERVICE and COMMUNITY_SERVICE are all 3, so comparisons cannot tell them apart.
	 */
	public static final int COMMUNITY = 3;
	public static final int SERVICE = 3;
	/** 银行/金融服务(不显示图标) */
	public static final int BANK = 4;
	public static final int FINANCE = 4;
	public static final int ICONLESS = 4;

	private ReportType()
	{
	}
}
