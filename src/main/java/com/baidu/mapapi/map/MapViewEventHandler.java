/*
 * Receives engine map events and turns them into MapView state changes and listener callbacks,
 * each guarded by a non-null listener and PermissionCheck.passed. The moving and animating flags
 * make onMapRegionChanged(false) fire once when a move or animation starts and
 * onMapRegionChanged(true) once when it ends. onAnimationFinish also re-anchors the map status and
 * flushes the controller's pending message.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.utils.CoordUtil;
import com.baidu.platform.comapi.PermissionCheck;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.MapEventListener;
import com.baidu.platform.comapi.map.MapObject;
import com.baidu.platform.comapi.map.MapStatusEvent;

import java.util.List;

/**
 * 事件处理
 */
class MapViewEventHandler implements MapEventListener {

    final MapView mapView;

    MapViewEventHandler(MapView me) {
        mapView = me;
    }

    @Override
    public void onMapRender() {
        mapView.onMapRender();

        // Load is declared once, on the first render with a non-zero view size and a projection
        // that resolves pixel 0,0; mapLoaded then stays true.
        if (!mapView.mapLoaded) {
            if (mapView.getHeight() > 0 && mapView.getWidth() > 0) {
                if (mapView.getProjection().fromPixels(0, 0) != null) {
                    mapView.mapLoaded = true;

                    // 地图加载完成
                    if (mapView.mapViewListener != null) {
                        mapView.mapViewListener.onMapLoadFinish();
                    }
                }
            }
        }

        if (mapView.scaleBarEnabled) {
            float zoom = mapView.getZoomLevel();
            // The scale bar is rebuilt only when the zoom has moved at least 0.2 since the last
            // rebuild. The length in metres comes from scaleLengths, keyed by the truncated zoom,
            // and the bar width in pixels is that length over metres per pixel. For 500 m at 2 m
            // per pixel the width is 250, so 125 pixels of padding go on each side.
            if (Math.abs(mapView.lastScaleZoom - zoom) >= 0.2F) {
                int length = ((int[]) MapView.scaleLengths.get((int) zoom))[0];
                int width = (int) (length / mapView.mapSurface.getMetersPerPixel());
                int padding = width / 2;
                mapView.scaleBar.setPadding(padding, 0, padding, 0);

                String lengthS;
                // Whole kilometres by integer division, so 2500 shows " 2公里 "; anything under 1000
                // shows metres.
                if (length >= 1000) {
                    lengthS = String.format(" %d公里 ", length / 1000);
                } else {
                    lengthS = String.format(" %d米 ", length);
                }

                mapView.scaleText.setText(lengthS);
                mapView.scaleTextShadow.setText(lengthS);
                mapView.lastScaleZoom = zoom;
            }
        }
    }

    @Override
    public void onObjectsAdded(List list) {
    }

    @Override
    public void onClickMap(int x, int y) {
        if (mapView.mapTouchListener != null && PermissionCheck.passed) {
            GeoPoint pt = mapView.getProjection().fromPixels(x, y);

            mapView.mapTouchListener.onMapClick(pt);
        }
    }

    @Override
    public void onMapStatusChange(final MapStatusEvent bar) {
        if (bar != null && mapView.mapStatusChangeListener != null && PermissionCheck.passed
                && mapView.controller.isMapLoadFinish()) {
            mapView.mapStatusChangeListener.onMapStatusChange(mapView.controller.getCurrentMapStatus());
        }
    }

    @Override
    public void onObjectsRemoved(List list) {
    }

    @Override
    public void onClickMapObject(List list, int touchTarget) {
        // Only the first object is examined; a null or empty list is ignored.
        if (list == null || list.size() <= 0) {
            return;
        }

        MapObject tapeItem = (MapObject) list.get(0);
        if (tapeItem.type == 17) {
            MapPoi mapPoi = new MapPoi();

            mapPoi.geoPt = CoordUtil.fromEngine(tapeItem.position);
            // The regex removes every backslash from the name.
            mapPoi.strText = tapeItem.name.replaceAll("\\\\", "");
            mapPoi.offset = tapeItem.offset;

            // 点击地图poi
            if (mapView.mapViewListener != null && PermissionCheck.passed) {
                mapView.mapViewListener.onClickMapPoi(mapPoi);
            }
        }

        // This type resets overlooking and rotation to 0 with animation.
        if (tapeItem.type == 19) {
            MKMapStatus status = new MKMapStatus();

            status.overlooking = 0;
            status.rotate = 0;

            mapView.controller.setMapStatusWithAnimation(status);
        }

        if (tapeItem.type == 18) {
            mapView.onTap(touchTarget);
        }

        if (tapeItem.type == 23) {
            mapView.onTapOverlay(tapeItem, touchTarget);
        }
    }

    @Override
    public void onTapOverlay(List list, int touchTarget) {
        // Both tap handlers read the first element without a size check, so they need a non-empty
        // list.
        mapView.onTapOverlay((MapObject) list.get(0), touchTarget);
    }

    @Override
    public void onTapLayerItem(List list, int touchTarget) {
        mapView.onTapLayerItem(((MapObject) list.get(0)).id, touchTarget);
    }

    @Override
    public void onMoveFinish() {
        mapView.moving = false;

        // While an animation is running, onAnimationFinish reports the region change, so it is not
        // repeated here.
        if (!mapView.animating) {
            mapView.onMapRegionChanged(true);
        }

        mapView.onMapChangeFinish();

        // 地图移动结束
        if (mapView.mapViewListener != null && PermissionCheck.passed) {
            mapView.mapViewListener.onMapMoveFinish();
        }
    }

    @Override
    public void onAnimationStart() {
        if (!mapView.animating) {
            mapView.onMapRegionChanged(false);
            mapView.animating = true;
        }
    }

    @Override
    public void onAnimationFinish() {
        if (mapView.animating) {
            mapView.onMapRegionChanged(true);
            mapView.animating = false;
        }

        // The map status is re-set around the focus point if one is set, and otherwise around the
        // view centre, pinning that screen point to the geographic point under it.
        if (mapView.controller.focusPoint != null) {
            GeoPoint p = mapView.getProjection().fromPixels(mapView.controller.focusPoint.x, mapView.controller.focusPoint.y);
            MKMapStatus mapInfo = new MKMapStatus();

            mapInfo.targetGeo = p;       // 地图中心设置新区域中心点
            mapInfo.targetScreen = mapView.controller.focusPoint;

            mapView.controller.setMapStatus(mapInfo);
        } else {
            GeoPoint p = mapView.getProjection().fromPixels(mapView.getWidth() / 2,
                    mapView.getHeight() / 2);
            MKMapStatus mapInfo = new MKMapStatus();

            mapInfo.targetGeo = p;       // 地图中心设置新区域中心点
            mapInfo.targetScreen = new Point(mapView.getWidth() / 2, mapView.getHeight() / 2);

            mapView.controller.setMapStatus(mapInfo);
        }

        mapView.onMapChangeFinish();

        // The pending message is sent only after the status update and the change callback, then
        // cleared so it is sent once.
        if (mapView.controller.pendingMessage != null && mapView.controller.pendingMessage.getTarget() != null) {
            mapView.controller.pendingMessage.getTarget().sendMessage(mapView.controller.pendingMessage);
            mapView.controller.pendingMessage = null;
        }

        // 地图动画结束
        if (mapView.mapViewListener != null && PermissionCheck.passed) {
            mapView.mapViewListener.onMapAnimationFinish();
        }
    }

    @Override
    public void onMoveStart() {
        if (!mapView.moving) {
            mapView.onMapRegionChanged(false);
            mapView.moving = true;
        }
    }

    @Override
    public void onTap(int x, GeoPoint geoPoint, int touchTarget) {
        mapView.onTap(x, geoPoint, touchTarget);
    }

    @Override
    public void onClickPopup(int x) {
        // Assumes popupOverlay and its click listener are set.
        mapView.popupOverlay.popupClickListener.onClickedPopup(x);
    }

    @Override
    public void onDoubleClickMap(int x, int y) {
        if (mapView.mapTouchListener != null && PermissionCheck.passed) {
            GeoPoint pt = mapView.getProjection().fromPixels(x, y);

            mapView.mapTouchListener.onMapDoubleClick(pt);
        }
    }

    @Override
    public void onLongClickMap(int x, int y) {
        if (mapView.mapTouchListener != null && PermissionCheck.passed) {
            GeoPoint pt = mapView.getProjection().fromPixels(x, y);

            mapView.mapTouchListener.onMapLongClick(pt);
        }
    }
}
