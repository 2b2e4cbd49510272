package cn.com.pelrara.publicinspect.im.chat;

/**
 * 可分页加载的数据控制接口，负责分页的页面数据加载
 * */
public interface PageLoader {
	/**
	 * 加载页面数据，耗时操作，异步执行
	 * 
	 * @param pageIndex
	 *            已加载的记录数，即本页的起始行
	 * @param pageSize
	 *            页面大小，即每页的数据记录数
	 * */
	Object loadPage(int pageIndex, int pageSize);

	/**
	 * 将分页数据应用到UI上（新列表数据或者在原有基础增量追加数据）
	 * 
	 * @param pageData
	 *            页面数据，为空表示没有更多页面
	 */
	boolean applyPage(Object pageData);
}
