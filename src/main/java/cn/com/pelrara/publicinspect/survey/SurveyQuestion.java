/*
 * A serializable survey question holding its id, title, type, display order and list of options.
 */
package cn.com.pelrara.publicinspect.survey;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 调查问题：服务端 getPublicSurveyInfo 返回的问题列表中的一项。
 * type：0、1 单选，2 多选，3 填空；order 为显示顺序。
 */
public class SurveyQuestion implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 问题ID */
	private int id;
	/** 问题标题 */
	private String title;
	/** 问题类型 */
	private int type;
	/** 排序号 */
	private int order;
	/** 选项列表，元素为 AnswerListener */
	private ArrayList options = new ArrayList();

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getOrder()
	{
		return order;
	}

	public void setOrder(int order)
	{
		this.order = order;
	}

	/**
	 * Returns the held list itself, so changes made by the caller change this question's options.
	 */
	public ArrayList getOptions()
	{
		return options;
	}

	public void setOptions(ArrayList options)
	{
		// Replaces the list; a new question starts with an empty one, so getOptions is non-null
		// unless null is passed here.
		this.options = options;
	}
}
