/*
 * Callable that returns the child items of one LawRule through the activity's
 * lawData.fetchLawItems.
 */
package cn.com.pelrara.publicinspect.law;

import java.util.concurrent.Callable;

/**
 * 加载指定法规的条目数据
 */
final class LawViewLoadTask implements Callable
{
	/** 法律法规浏览界面引用 */
	final LawViewActivity activity;

	/** 要查询的法规信息 */
	final LawRule item;

	LawViewLoadTask(LawViewActivity activity, LawRule item)
	{
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final Object call()
	{
		return activity.lawData.fetchLawItems(item);
	}
}
