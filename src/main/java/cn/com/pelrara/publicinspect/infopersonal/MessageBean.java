/*
 * Serializable value object for one message: type, title, body, sender, time, status, link URL,
 * image path and a total count, each with a plain getter and setter. String fields start as empty
 * strings and ints as 0, so a new bean returns no null until a setter stores one.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import java.io.Serializable;

public final class MessageBean implements Serializable {
	/**
	 * Static, so it is not part of the serialized state.
	 */
	private static String TAG = "[MessageBO]";
	// 消息类型
	private int type = 0;
	// 消息标题
	private String title = "";
	// 消息内容
	private String body = "";
	// 消息发送者
	private String sender = "";
	// 消息发送时间
	private String time = "";
	// 消息状态
	private int status = 0;
	// 消息载体含的链接地址
	private String url = "";
	// 消息载体包含的图片URL地址
	private String imagePath = "";
	// 消息总数量
	private int count = 0;

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSender() {
		return sender;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}
}
