/*
 * Maps result and connection-close codes to Chinese descriptions; any code not listed returns a
 * generic text with the code appended.
 */
package cn.com.im.socketlibrary.constance;

/**
 * 错误代码描述
 */
public class ErrorUtil {

	/**
	 * 根据错误代码获得描述
	 * @param code 错误代码(ResultCode及连接关闭代码)
	 * @return 描述
	 */
	public static String getErrorDesc(int code) {
		switch (code) {
		case ResultCode.SUCCESS:
			return "成功";
		case ResultCode.FAIL:
			return "失败";
		case ResultCode.TIME_OUT:
			return "连接超时";
		case ResultCode.ERROR_NO_LOGINED:
			return "未登录";
		case ResultCode.ERROR_CONFLICT:
			return "信息冲突";
		case ResultCode.ERROR_NO_RESPONSE:
			return "没有回复";
		case ResultCode.ERROR_NO_RIGHT:
			return "没有权限";
		default:
			return "未知错误(" + code + ")";
		}
	}
}
