/*
 * Holds one news comment as a Serializable bean: its news id, comment id, author name, publish
 * time text, content and like count. Each field is read and written through a plain getter and
 * setter pair, with no checks and no derived values.
 */
package cn.com.pelrara.publicinspect.home;

import java.io.Serializable;

/**
 * 说明:这是新闻评论的BO对象，用于上传评论与提取评论
 */
public class NewsCommBO implements Serializable
{

	/**
	 * 添加序列化
	 */
	private static final long serialVersionUID = 8501087003483902626L;
	/** 评论的新闻id */
	private int newsId;
	/** 评论Id */
	private int newsCommId;
	/** 评论者名字 */
	private String newsCommHumanName;
	/** 评论发布的时间 */
	private String publishTime;
	/** 评论内容 */
	private String newsCommContent;
	/** 评论的赞 */
	private int goodCount;

	public void setNewsId(int newsId)
	{
		this.newsId = newsId;
	}

	public int getNewsId()
	{
		return newsId;
	}

	/**
	 * The accessors drop the field prefix, so the commId, HumanName and Content accessors map to
	 * the newsComm fields, and callers must use these names.
	 */
	public void setCommId(int commId)
	{
		newsCommId = commId;
	}

	public int getCommId()
	{
		return newsCommId;
	}

	public void setHumanName(String name)
	{
		newsCommHumanName = name;
	}

	public String getHumanName()
	{
		return newsCommHumanName;
	}

	/**
	 * The time is kept as the given text, with no parsing or format check.
	 */
	public void setPublishTime(String time)
	{
		publishTime = time;
	}

	public String getPublishTime()
	{
		return publishTime;
	}

	public void setContent(String content)
	{
		newsCommContent = content;
	}

	public String getContent()
	{
		return newsCommContent;
	}

	public void setGoodCount(int goodCount)
	{
		this.goodCount = goodCount;
	}

	public int getGoodCount()
	{
		return goodCount;
	}

}
