/*
 * Click handler that a search section calls with the tapped item.
 */
package cn.com.pelrara.publicinspect.generalsearch;

public interface SearchItemListener {
    void onItemClick(SearchItem searchItem);
}
