/*
 * Background callback for the map screen. It turns each entry of the activity's poiList into an
 * OverlayItem and adds it to the activity's poiOverlay, dropping entries that throw. onResult then
 * calls the activity's search. Both methods read the activity's fields, so poiList and poiOverlay
 * must be set before the task runs.
 */
package cn.com.pelrara.publicinspect.convenienceservice;

import cn.com.pelrara.publicinspect.TaskCallback;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.tencent.mm.sdk.platformtools.Log;

final class OverlayLoadCallback
  implements TaskCallback
{
  final ServicePOIMapActivity activity;

  OverlayLoadCallback(ServicePOIMapActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final Object runInBackground()
  {
    Object result = null;
    if ((this.activity.poiList != null) || (this.activity.poiList.size() > 1))
      for (int i = 0; ; i++)
      {
        if (i >= this.activity.poiList.size())
        {
          // A non-null result marks that the whole list was walked.
          result = new Object();
          break;
        }
        try
        {
          // Latitude and longitude are truncated toward zero to int before the GeoPoint is built,
          // and the title and snippet are empty strings.
          OverlayItem overlayItem = new OverlayItem(new GeoPoint((int)((PoiItem)this.activity.poiList.get(i)).getLatitude(), (int)((PoiItem)this.activity.poiList.get(i)).getLongitude()), "", "");
          this.activity.poiOverlay.addItem(overlayItem);
        }
        catch (Exception e)
        {
          Log.d("[POIMap]", e.getMessage());
          // Removing the failed entry shifts later ones down, so i is stepped back to revisit the
          // same slot. With three entries and index 1 failing, the former index 2 is processed
          // next at index 1.
          this.activity.poiList.remove(i);
          i--;
        }
      }
    return result;
  }

  @Override
  public final void onResult(Object result)
  {
		if ((result != null) || (this.activity.poiList.size() > 0)){
			this.activity.search();
		}

  }
}
