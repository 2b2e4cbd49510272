/*
 * Holds the string names of preference groups, split by the banner comments into per-city settings
 * and groups refreshed by a given operation. Each value equals its field name.
 */
package cn.com.pelrara.publicinspect.util.sharedpref;

public class SPKeys
{
	/** 1.以城市划分 **/
	public static String SP_PELRARA_SYSCONFIG = "SP_PELRARA_SYSCONFIG";
	public static String SP_CITY_ODATA = "SP_CITY_ODATA";// 各城市自己的属性配置（比如发微薄，发短信用那个帐号）
	public static String SP_CITY_ODATA_DAIL = "SP_CITY_ODATA_DAIL";
	public static String SP_CITY_ODATA_WEIBO = "SP_CITY_ODATA_WEIBO";
	/**
	 * From here on the names are final and cannot be reassigned; the three above are plain static
	 * fields.
	 */
	public static final String SP_PELRARA_OTHER_CONFIG = "SP_PELRARA_OTHER_CONFIG";
	
	/** 2.以某个操作时间划分 **/
	public static final String SP_USER_INFO = "SP_USER_INFO";// 用户信息，每次登陆更新
	public static final String SP_REPORT_INFO = "SP_REPORT_INFO";// 上报信息(服务类型图标+最后一次选择(json+描述)+(一键上报监听文件)),每次上报更新
	public static final String SP_SHARE_INFO = "SP_SHARE_INFO";// 分享信息,每次分享更新
	public static final String SP_APK = "SP_APK";// 供更新中使用
	public static final String SP_CUR_RULE = "SP_CUR_RULE";// 供老的上报模块中配置使用
	public static final String SP_NEW_RULE = "SP_NEW_RULE";// 供新的上报模块中配置使用
	public static final String SP_CUR_EVENTTYPE_RULE = "SP_CUR_EVENTTYPE_RULE";// 仅仅型市无服务类型:供老的上报模块中配置使用
    public static final String SP_NEW_EVENTTYPE_RULE = "SP_NEW_EVENTTYPE_RULE";// 仅仅型市无服务类型:供新的上报模块中配置使用
	public static final String SP_CHOOSED_CITY = "SP_CHOOSED_CITY";// 用户选择的城市
	public static final String SP_LOCATE_CITY = "SP_LOCATE_CITY";// 定位城市：上次定位成功和最后一次定位成功，此处不锁定，直接用系统锁定
}
