/*
 * Callbacks to refresh content and to load more of it.
 */
package cn.com.pelrara.publicinspect.widget;

public interface RefreshListener {
	void onRefresh();

	void onLoadMore();
}
