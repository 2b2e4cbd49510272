package cn.com.im.socketclient.im.itf;

import java.util.List;

/**
 * 用户上下线状态变化监听器
 */
public interface IUserOnlineStatuChangeListener {
	/**
	 * 用户上下线状态变化
	 * @param userIDs
	 * @param isOnline
	 */
	void onChange(List userIDs, boolean isOnline);
}
