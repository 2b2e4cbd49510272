/*
 * Callable that loads the child items of one LawRule and appends matches to the shared results
 * list. The parent rule is added once, just before its first child whose name contains the
 * keyword, followed by each matching child. When no child matches, nothing is added. The return
 * value is always an empty string.
 */
package cn.com.pelrara.publicinspect.law;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 根据指定的关键字查询法规数据
 */
final class LawKeywordFilterTask implements Callable<Object>
{
	/** 本地法规数据库访问类引用 */
	final LawLocalDao owner;

	/** 要查询的法规信息 */
	final LawRule item;

	/** 搜索关键字。如果名称包含此字符串，则说明查询成功 */
	final String keyword;

	/** 保存搜索结果 */
	final List results;

	LawKeywordFilterTask(LawLocalDao dao, LawRule rule, String keyword, List results)
	{
		this.owner = dao;
		this.item = rule;
		this.keyword = keyword;
		this.results = results;
	}

	@Override
	public final Object call()
	{
		ArrayList rules = LawLocalDao.fetchLawItems(item);
		Boolean addBaseType = false;

		for (LawRule rule : (ArrayList<LawRule>)rules)
		{
			if (rule.getName().contains(keyword))
			{
				if (!addBaseType)
				{
					results.add(item);
					addBaseType = true;
				}
				
				results.add(rule);
			}
		}
		return "";
	}
}
