/*
 * Shared constants: the charset, the separator for joined confirm IDs, a ping interval in seconds,
 * string keys, and cache-clear flags.
 */
package cn.com.im.socketlibrary.constance;

/**
 * 常量定义
 */
public class IMConstConfig {
	public static final String KEY_IM_ARG_OFF_LINE_TYPE = "KEY_IM_ARG_OFF_LINE_TYPE";
	public final static String CHARSET = "UTF-8"; //字符集
	/**
	 * Example: the IDs a and b are joined as "a,b".
	 */
	public final static String SPLIT_CONFIRM_IDS = ","; //多个确认IDS之间的分隔符
	
	//最大心跳发送间隔(心跳包机制(每隔一段时间发送一个ping包))
	public static final int PING_INTERVAL = 15;//15秒
	
	public final static String KEY_IO_HANDLER = "HANDLER";
	public final static String KEY_IO_SESSION = "SESSION";
	
	//专家消息
	public final static String KEY_IM_ARG_PELRARA_MSG = "IM_Chat_PelraraMsg";
	
	public final static int TYPE_ALLOW_CLEAR = 0; //允许清除缓存
	public final static int TYPE_NOT_ALLOW_CLEAR = 1; //不允许清除
}
