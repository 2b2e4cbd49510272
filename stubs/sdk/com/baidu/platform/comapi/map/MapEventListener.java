// Stand-in for the Baidu map engine's MapEventListener: the engine's events (render, taps, moves,
// animations) as the map view passes them on.
package com.baidu.platform.comapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public interface MapEventListener {
	void onMapRender();

	void onObjectsAdded(List list);

	void onObjectsRemoved(List list);

	void onClickMap(int x, int y);

	void onDoubleClickMap(int x, int y);

	void onLongClickMap(int x, int y);

	void onMapStatusChange(MapStatusEvent event);

	void onClickMapObject(List list, int touchTarget);

	void onTapOverlay(List list, int touchTarget);

	void onTapLayerItem(List list, int touchTarget);

	void onMoveStart();

	void onMoveFinish();

	void onAnimationStart();

	void onAnimationFinish();

	void onTap(int index, GeoPoint geoPoint, int touchTarget);

	void onClickPopup(int index);
}
