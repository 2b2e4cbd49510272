/*
 * Holds one suggestion's sender name, phone, topic and content. The constructor sets them and only
 * getters expose them, so a value never changes after creation.
 */
package cn.com.pelrara.publicinspect.wzsuggest;

/**
 * 一条建议：提交人姓名、电话、主题和内容，随suggestFeedback发给服务端
 */
public class FeedBackBO
{
	private String name;
	private String telPhone;
	private String topic;
	private String content;

	public FeedBackBO(String name, String telPhone, String topic, String content)
	{
		this.name = name;
		this.telPhone = telPhone;
		this.topic = topic;
		this.content = content;
	}

	public String getName()
	{
		return name;
	}

	public String getTelPhone()
	{
		return telPhone;
	}

	public String getTopic()
	{
		return topic;
	}

	public String getContent()
	{
		return content;
	}
}
