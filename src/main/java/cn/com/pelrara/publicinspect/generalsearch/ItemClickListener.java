/*
 * Click handlers for search items implement this single callback, which receives the clicked item.
 */
package cn.com.pelrara.publicinspect.generalsearch;

public abstract interface ItemClickListener
{
  public abstract void onItemClick(SearchItem paramSearchItem);
}
