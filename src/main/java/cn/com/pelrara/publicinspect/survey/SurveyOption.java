/*
 * One option of a survey question, carrying the server's vote counts and the user's current choice
 * and answer, read through AnswerListener.
 */
package cn.com.pelrara.publicinspect.survey;

import java.io.Serializable;

/**
 * 调查问题的选项：服务端 getPublicSurveyInfo 返回的问题中的每个选项。
 */
public class SurveyOption implements AnswerListener, Serializable
{
	private static final long serialVersionUID = 1L;

	/** 选项ID */
	private int id;
	/** 选项内容 */
	private String name;
	/** 得票数 */
	private int voteCount;
	/** 其它(填写)的票数 */
	private int otherCount;
	/** 是否选中：1 选中 */
	private int selected;
	/** 填空答案 */
	private String answer;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * The AnswerListener title is the option name, so setName changes both getName and getTitle.
	 */
	public String getTitle()
	{
		return name;
	}

	public int getVoteCount()
	{
		return voteCount;
	}

	public void setVoteCount(int voteCount)
	{
		this.voteCount = voteCount;
	}

	public int getOtherCount()
	{
		return otherCount;
	}

	public void setOtherCount(int otherCount)
	{
		this.otherCount = otherCount;
	}

	/**
	 * The value is 0 by default, so a new option starts unselected.
	 */
	public int getSelected()
	{
		return selected;
	}

	public void setSelected(int selected)
	{
		this.selected = selected;
	}

	public String getAnswer()
	{
		return answer;
	}

	public void setAnswer(String answer)
	{
		this.answer = answer;
	}
}
