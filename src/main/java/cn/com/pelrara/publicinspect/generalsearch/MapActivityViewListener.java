/*
 * Map view listener for MapActivity that only writes verbose log lines, when a screenshot arrives
 * and when the map finishes loading. Taps on map POIs, animation end and move end are ignored.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

import cn.com.pelrara.publicinspect.LogUtil;

final class MapActivityViewListener implements MKMapViewListener {
    final MapActivity activity;

    MapActivityViewListener(MapActivity mapactivity) {
        activity = mapactivity;
    }

    @Override
    public final void onClickMapPoi(MapPoi mappoi) {
    }

    @Override
    public final void onGetCurrentMap(Bitmap bitmap) {
        // The Bitmap is only logged, not kept.
        LogUtil.logVerbose("[MapActivity]", "\u5730\u56FE\u622A\u56FE\u6210\u529F");
    }

    @Override
    public final void onMapAnimationFinish() {
    }

    @Override
    public final void onMapLoadFinish() {
        LogUtil.logVerbose("[MapActivity]", "\u5730\u56FE\u521D\u59CB\u5316\u52A0\u8F7D\u5B8C\u6210");
    }

    @Override
    public final void onMapMoveFinish() {
    }
}
