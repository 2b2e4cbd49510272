/*
 * Plain holder for one news type row: its display name, type id and sort order, plus the list
 * activity that created it.
 */
package cn.com.pelrara.publicinspect.home;

final class NewsTypeItem
{

    public String name;
    public int typeId;
    public int sortOrder;
	final NewsMainTypeListActivity activity;
    public NewsTypeItem(NewsMainTypeListActivity newsmaintypelistactivity, int i, String s, int j)
    {
    	this.activity = newsmaintypelistactivity;
        typeId = i;
        name = s;
        sortOrder = j;
    }
}
