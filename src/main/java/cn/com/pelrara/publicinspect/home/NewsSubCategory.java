/*
 * Holds subTypeID constants; the private constructor keeps the class from being instantiated.
 */
package cn.com.pelrara.publicinspect.home;

/**
 * 新闻小类别(subTypeID)常量。
 */
public final class NewsSubCategory
{
	/** 未指定小类别 */
	public static final int DEFAULT_TYPE = 0;

	private NewsSubCategory()
	{
	}
}
