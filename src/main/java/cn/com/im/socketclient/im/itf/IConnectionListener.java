package cn.com.im.socketclient.im.itf;

/**
 * 连接状态监听器
 */
public interface IConnectionListener {
	/**
	 * 连接已建立(收到有效的登录答复)
	 */
	void connectionCreated();

	/**
	 * 连接已关闭
	 * @param errorCode 关闭原因代码
	 * @param errorDesc 关闭原因描述
	 */
	void connectionClosed(int errorCode, String errorDesc);
}
