/*
 * A serializable survey entry with id, title and creation time. MySurVeyActivity shows the title
 * and passes the id to VoteActivity.
 */
package cn.com.pelrara.publicinspect.survey;

import java.io.Serializable;

/**
 * 调查：querySurveyList 返回的调查列表中的一项。
 */
public class Survey implements Serializable
{
	/**
	 * The version is fixed, so serialized lists passed as Intent extras read back as this class.
	 */
	private static final long serialVersionUID = 1L;

	/** 调查ID */
	private int surveyId;
	/** 调查标题 */
	private String title;
	/** 创建时间 */
	private String createTime;

	public int getSurveyId()
	{
		return surveyId;
	}

	public void setSurveyId(int surveyId)
	{
		this.surveyId = surveyId;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}
}
