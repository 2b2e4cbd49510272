/*
 * Task callback for the list screen. runInBackground requests the next page using the activity's
 * current startId, keyword, service type and coordinates. onResult appends that page, stops the
 * list's refresh and load-more indicators, and advances startId to the last item's row so the
 * following load continues from there.
 */
package cn.com.pelrara.publicinspect.convenienceservice;

import cn.com.pelrara.publicinspect.TaskCallback;

import java.util.List;

final class PoiLoadCallback
  implements TaskCallback
{
  final ServicePOIItemListActivity activity;

  PoiLoadCallback(ServicePOIItemListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final Object runInBackground()
  {
	  List poiList = PoiListLoader.fetchPoiList(this.activity.startId, this.activity.keyword,this.activity.serverType.getType(),this.activity.latitude, this.activity.longitude);
    return poiList;
  }

  @Override
  public final void onResult(Object result)
  {
	  // Appends the page to the shared list on the UI thread. A null result from a server error
	  // leaves the list unchanged.
	  if(result != null){
		  this.activity.poiItems.addAll((List) result);
		  this.activity.adapter.setData(this.activity.poiItems);
	  }
		// The indicators are stopped even on a null result, so a failed load still ends the list's
		// loading state.
		this.activity.listView2.stopRefresh();
		this.activity.listView2.stopLoadMore();
			
		if(this.activity.poiItems.size() > 0){
			// For example, if the last loaded item has row 40, the next request sends startID 40;
			// an empty list resets the cursor to 0.
			this.activity.startId = ((PoiItem)this.activity.poiItems.get(this.activity.poiItems.size()-1)).getRow();
		}else{
			this.activity.startId  = 0;
		}
        if (result != null){
          this.activity.adapter.notifyDataSetChanged();
        }
  }
}
