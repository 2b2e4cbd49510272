/*
 * One section of the search page. The data callbacks cast the elements of its raw items list to
 * SearchItem.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import java.util.List;

public final class SearchSection {
    public String title;
    public String subtitle;
    public int count;
    public List items;
    public SearchItemListener clickListener;
    public SearchItem selected;
    public String keyword;

}
