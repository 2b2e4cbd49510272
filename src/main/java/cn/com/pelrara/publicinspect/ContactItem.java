/*
 * Holds one contact for display: a title, a subtitle, content text and an enabled flag, and it is
 * Serializable. The title also serves as the user ID when asking whether the contact is online.
 * That check reads the live connection from IMManager each time instead of keeping any stored
 * status.
 */
package cn.com.pelrara.publicinspect;

import cn.com.pelrara.publicinspect.im.chat.IMManager;
import cn.com.im.socketclient.im.SocketConnection;
import cn.com.im.socketlibrary.bean.User;

import java.io.Serializable;

/**
 * 	联系人的数据模型，包含名字、内容、状态等信息.
 */

public final class ContactItem implements Serializable{
	
	private boolean enabled = true;
	private boolean selected = false;

	/** 展示给用户的名字. */
	private String title = null;
	
	/** 显示在title下面的内容. */
	private String subtitle = "";
	
	private String  content = "";

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 是否在线: title为用户ID, 在即时通讯的在线用户缓存中查找
	 */
	public final boolean isOnLine() {
		// Returns false when there is no connection or user manager. Otherwise it compares title
		// exactly with each cached online user's ID, so a title that is not a user ID never counts
		// as online.
		SocketConnection connection = IMManager.getInstance().getConnection();
		if (title == null || connection == null || connection.getUserManager() == null) {
			return false;
		}
		for (Object user : connection.getUserManager().getUsersOnlineFromCache()) {
			if (title.equals(((User) user).getID())) {
				return true;
			}
		}
		return false;
	}

}
