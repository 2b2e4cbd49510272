/*
 * Callable that returns the law types from LawLocalDao.fetchLawTypes, called with an empty-string
 * argument.
 */
package cn.com.pelrara.publicinspect.law;

import java.util.concurrent.Callable;

/**
 * 加载法律法规类型数据
 */
final class LawLoadTask implements Callable
{
	final LawActivity activity;

	LawLoadTask(LawActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final Object call()
	{
		return LawLocalDao.fetchLawTypes("");
	}
}
