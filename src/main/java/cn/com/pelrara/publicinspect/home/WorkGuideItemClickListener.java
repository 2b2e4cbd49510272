/*
 * Opens NewsListActivity for one grid item. It passes the activity's mainTypeId, the item's type
 * as subTypeID, and the item's title, "\r\n" included, as titleName.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Intent;
import android.view.View;

class WorkGuideItemClickListener
  implements View.OnClickListener
{
  final WorkGuideGridViewAdapter adapter;
  final WorkGuideItem item;

  WorkGuideItemClickListener(WorkGuideGridViewAdapter paramWorkGuideGridViewAdapter, WorkGuideItem paramWorkGuideItem)
  {
    this.adapter = paramWorkGuideGridViewAdapter;
    this.item = paramWorkGuideItem;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.adapter.activity, NewsListActivity.class);
    // mainTypeId is read when the cell is tapped, not when the listener is built.
    localIntent.putExtra("mainTypeID", this.adapter.activity.mainTypeId);
    localIntent.putExtra("subTypeID", this.item.type);
    localIntent.putExtra("titleName", this.item.title);
    this.adapter.activity.startActivity(localIntent);
  }
}
