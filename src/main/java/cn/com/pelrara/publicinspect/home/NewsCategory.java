package cn.com.pelrara.publicinspect.home;

/**
 * 新闻主类别(mainTypeID)常量。
 * 0 为首页动态资讯，1 政务，2 环保，3 社区服务，4 银行/金融，5 办事指南。
 * Several names stand for the same main type as the screens name it differently.
 */
public final class NewsCategory
{
	/** 默认类别：首页新闻、背景色默认值 */
	public static final int DEFAULT = 0;
	public static final int DEFAULT_TYPE = 0;
	public static final int INITIAL_TYPE = 0;
	/** 动态资讯 */
	public static final int DYNAMIC_INFO = 0;
	/** 政务(纯文本) */
	public static final int PLAIN_TEXT_TYPE = 1;
	/** 我要环保 */
	public static final int ENVIRONMENT = 2;
	/** 社区服务 */
	public static final int COMMUNITY_TYPE = 3;
	public static final int REPORT_TYPE = 3;
	/** 银行/金融服务：发帖、产品、我的需求 */
	public static final int FINANCE = 4;
	public static final int PUBLIC_SERVICE = 4;
	public static final int POST_TYPE = 4;
	public static final int MAIN_TYPE_ID = 4;
	public static final int SPECIAL_TYPE = 4;
	public static final int TYPE_D = 4;
	/** 办事指南(文本) */
	public static final int WORK_GUIDE = 5;
	public static final int TEXT_TYPE = 5;
	public static final int TYPE_B = 5;

	private NewsCategory()
	{
	}
}
