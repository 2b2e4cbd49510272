/*
 * Entry names used inside the preference files, grouped by banner comments into user, report,
 * share, update package, official data, and chosen and located city entries. Each constant is a
 * plain string, mostly equal to its field name. Some differ: USER_INFO_PHONE_REGISTER ends in
 * lowercase "register", and the size and official-data keys are camel case. Stored data is found
 * by these exact values, not by the field names.
 */
package cn.com.pelrara.publicinspect.util.sharedpref;

public class ValueKeys
{
	/**
	 * SharedPrefTool.setValueList and getValueList with a vKey store and read a list's length
	 * under this one name, beside the numbered entries vKey0, vKey1 and so on.
	 */
	public static final String BASE_KEY_VALUE_SIZE = "BaseKeyValueSize";
	/*第一次提示信用*/
    public static final String IS_SHOW_CREDITCLEARTIPS= "IS_SHOW_CREDITCLEARTIPS";
	/*************************** 开始：USER_INFO_ ****************************/
	/* 注册使用的手机号码 */
    public static final String USER_INFO_PHONE_REGISTER = "USER_INFO_PHONE_register";
	/*手机号码*/
	public static final String USER_INFO_PHONE= "USER_INFO_PHONE";
	/*用户名称*/
	public static final String USER_INFO_NAME= "USER_INFO_NAME";
	/*有效积分*/
	public static final String USER_INFO_CURMARK= "USER_INFO_CURMARK";
	/*总积分*/
	public static final String USER_INFO_MARK= "USER_INFO_MARK";
	/*等级*/
	public static final String USER_INFO_RANK= "USER_INFO_RANK";
	/*身份认证*/
	public static final String USER_INFO_CERTIFICATENO= "USER_INFO_CERTIFICATENO";
	/*消遣积分*/
	public static final String USER_INFO_EXCMARK= "USER_INFO_EXCMARK";
	/*邀请码*/
	public static final String USER_INFO_INVITECODE= "USER_INFO_INVITECODE";
	/*我的邀请码*/
	public static final String USER_INFO_MYINVITECODE= "USER_INFO_MYINVITECODE";
	/*是否首次上报*/
	public static final String USER_INFO_ISFIRSTREPORT= "USER_INFO_ISFIRSTREPORT";
	/**身份认证：号码*/
	public static final String USER_INFO_IDENTIFY_NUM= "USER_INFO_IDENTIFY_NUM";
	/**身份认证：时间*/
	public static final String USER_INFO_IDENTIFY_TIME= "USER_INFO_IDENTIFY_TIME";
	/*************************** 结束：USER_INFO_ ****************************/
	/*************************** 开始：REPORT_INFO_ ****************************/
	/* 上报记录Json */
	public static final String REPORT_INFO_JSON= "REPORT_INFO_JSON";
	/* 记录Json中的描述,不使用Json,使用直接的描述，为了把记录插入数据的时候 */
	public static final String REPORT_INFO_REPORTDESC= "REPORT_INFO_REPORTDESC";
	/* 记录Json中的描述的长度,不使用Json,使用直接的描述，为了把记录插入数据的时候 ,文字直接转为拼音，进行计算长度他得长度*/
	public static final String REPORT_INFO_REPORTDESCLENGTH= "REPORT_INFO_REPORTDESCLENGTH";
	/* 上报评论记录:key,value:type,id,time,人  ,,选择过的评论*/
	public static final String REPORT_INFO_COMMENT_RECORD= "REPORT_INFO_COMMENT_RECORD";
	/*************************** 结束：REPORT_INFO_ ****************************/
	/*************************** 开始：SHARE_INFO_ ****************************/
	/* 分享记录 */
	public static final String SHARE_INFO_SHARERECORD= "SHARE_INFO_SHARERECORD";
	/* 是否已分享 */
	public static final String SHARE_INFO_ISSHARE= "SHARE_INFO_ISSHARE";
	/*************************** 结束：SHARE_INFO_ ****************************/
	/*************************** 开始：APK_ ****************************/
	/* APK版本升级：id,name,remark,size,url */
	public static final String APK_VERSION_ID= "APK_VERSION_ID";
	/**
	 * These entries sit beside APK_VERSION_ID as separate values for one update package;
	 * APK_VERSION_TYPE is one more than the id, name, remark, size and url named in the banner.
	 */
	public static final String APK_VERSION_NAME= "APK_VERSION_NAME";
	public static final String APK_VERSION_REMARK= "APK_VERSION_REMARK";
	public static final String APK_VERSION_TYPE= "APK_VERSION_TYPE";
	public static final String APK_VERSION_SIZE= "APK_VERSION_SIZE";
	public static final String APK_VERSION_URL= "APK_VERSION_URL";
	/* 下载进行中的,用以多线程等续传 */
	public static final String APK_VERSION_DOWNLOAD= "APK_VERSION_DOWNLOAD";
	/* 下载进行中的,用以多线程等续传 */
	public static final String APK_VERSION_DOWNLOAD_SIZE= "APK_VERSION_DOWNLOAD_SIZE";
	/*************************** 结束：APK_ ****************************/
	/*************************** 开始：OFFICIAL_DATA_ ****************************/
	public static final String OFFICIAL_DATA_VER= "OfficialDataVer";
	/*各个城市自己的短号码列表,格式：name+"\\#\\"+value其中name是电话直接调，value是显示在按钮上面的名称*/
	public static final String OFFICIAL_DATA_DAIL= "OfficialDataDail";
	/*各个城市自己的微博账号列表,目前格式：登陆令牌Json,没有采用name+"\\#\\"+value，name是不为空则表示开放开放*/
	public static final String OFFICIAL_DATA_WEIBO= "OfficialDataWeiBo";
	/*************************** 结束：OFFICIAL_DATA_ ****************************/
	/*************************** 开始：CHOOSED_ ****************************/
	public static final String CHOOSED_CITY_NAME= "CHOOSED_CITY_NAME";
	/**
	 * Address and code are stored beside CHOOSED_CITY_NAME for the picked city. They are kept
	 * apart from the LOCATE_CITY_ names below, so a location fix and the user's pick never share
	 * an entry.
	 */
	public static final String CHOOSED_CITY_ADDR= "CHOOSED_CITY_ADDR";
	public static final String CHOOSED_CITY_CODE= "CHOOSED_CITY_CODE";
	/*当用户选择的时候，定位的城市是否发生变化,当用户定位到不同地方的时候，提示，一天只提示一次*/
	public static final String CHOOSED_LOCATECITY_CODE= "CHOOSED_LOCATECITY_CODE";
	/*定位选择：定位城市*/
	public static final String CHOOSED_LOCATECITY_NAME= "CHOOSED_LOCATECITY_NAME";
	/**
	 * The chosen city's longitude and latitude are two separate entries.
	 */
	public static final String CHOOSED_CITY_LONGITUDE="CHOOSED_CITY_LONGITUDE";
	public static final String CHOOSED_CITY_LATITUDE= "CHOOSED_CITY_LATITUDE";
	/*定位城市：上次定位城市名称和code,最后一次定位城市，和系统最后一次定位坐标是否是同一方向,*/
	public static final String LOCATE_CITY_NAME= "LOCATE_CITY_NAME";
	/**
	 * The located city uses the same four parts as the chosen city: name, code, longitude and
	 * latitude.
	 */
	public static final String LOCATE_CITY_CODE= "LOCATE_CITY_CODE";
	public static final String LOCATE_CITY_LONGITUDE="LOCATE_CITY_LONGITUDE";
	public static final String LOCATE_CITY_LATITUDE= "LOCATE_CITY_LATITUDE";
	/*************************** 结束：CHOOSED_ ****************************/
	public static final String APK_FIRST_TIME = "APK_FIRST_TIME";// 记录第一次的时间

}
