/*
 * Map marker overlay that handles a tap in two steps. It first records the tapped item as the
 * activity's current item, then lets MarkerOverlay handle the tap as usual.
 */
package cn.com.pelrara.publicinspect.gegequn;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;

import cn.com.pelrara.publicinspect.generalsearch.MarkerOverlay;

/**
 * 定义单击覆盖物后处理
 * 
 */
final class GeGeMapItemOverlay extends MarkerOverlay
{
  final GeGeMapActivity activity;
  
  GeGeMapItemOverlay(GeGeMapActivity geGeMapActivity, Drawable marker, MapView mapView)
  {
    super(marker, mapView);
    this.activity = geGeMapActivity;
  }
  
  /**
   * 点击气泡处理
   * 
   * @param i
   *          点击到的覆盖物索引
   * @return true:点击事件已处理
   */
  public final boolean onTap(int i)
  {
    // 点击到的覆盖物赋值给currentItem
    activity.currentItem = GeGeMapActivity.selectItem(activity, i, this);
    // The selection is stored before the superclass runs, and the superclass's result is returned
    // unchanged.
    return super.onTap(i);
  }
  
}
