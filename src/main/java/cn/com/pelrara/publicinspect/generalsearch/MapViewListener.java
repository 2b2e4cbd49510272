/*
 * Map view event listener for SwitchActivity. Only onGetCurrentMap acts, printing a console line
 * when a map snapshot arrives; the click, animation, load and move callbacks do nothing.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

/**
 * 百度地图事件
 *
 */
final class MapViewListener implements MKMapViewListener {
    final SwitchActivity activity;

    MapViewListener(SwitchActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onGetCurrentMap(Bitmap arg0) {
        System.out.println("真的 可以截图么？？");
    }

    @Override
    public void onClickMapPoi(MapPoi arg0) {

    }

    @Override
    public void onMapAnimationFinish() {

    }

    @Override
    public void onMapLoadFinish() {

    }

    @Override
    public void onMapMoveFinish() {

    }

}
