/*
 * Holds one pushed message: number, title, content and send time. It is Serializable so it can be
 * passed in Intents and Bundles.
 */
package cn.com.pelrara.publicinspect;

import java.io.Serializable;

/**
 * 推送给用户的一条消息: 编号、标题、内容与发送时间
 */
public class MessageDataBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int messageId;

	private String title;

	private String content;

	private String sendTime;

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hashCode use only messageId. Two objects with the same id but a different
		// title or content are equal, so sets and maps keep just one of them.
		return o instanceof MessageDataBO && ((MessageDataBO) o).messageId == messageId;
	}

	@Override
	public int hashCode() {
		return messageId;
	}
}
