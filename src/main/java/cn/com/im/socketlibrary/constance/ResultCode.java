package cn.com.im.socketlibrary.constance;

/**
 * IM返回结果代码定义
 *
 */
public class ResultCode {
	//成功
	public static final int SUCCESS = 0;
	
	//失败
	public static final int FAIL = -1;
	
	//连接超时
	public static final int TIME_OUT = -2;
	
	//未登录
	public static final int ERROR_NO_LOGINED = 1;
	
	//信息冲突
	public static final int ERROR_CONFLICT = 2;
	
	//没有回复
	public static final int ERROR_NO_RESPONSE = 3;
	
	//没有权限
	public static final int ERROR_NO_RIGHT = 4;
}
