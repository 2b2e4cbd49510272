/*
 * Map screen for points of interest passed in from the list screen. The service type and the point
 * list arrive as Intent extras, a marker overlay is created, and a ProgressTask runs
 * OverlayLoadCallback. search puts the overlay on the map and centres it, and onPoiTap reacts to
 * marker taps that the overlay relays.
 */
package cn.com.pelrara.publicinspect.convenienceservice;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import cn.com.pelrara.publicinspect.ProgressTask;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.generalsearch.MapActivity;
import cn.com.pelrara.publicinspect.serverprovider.ServerType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 便民服务兴趣点的地图模式：把列表已加载的兴趣点标注在地图上，点击标注显示其名称和地址
 */
public class ServicePOIMapActivity extends MapActivity {
	final String TAG = "[ServicePOIMapActivity]";
	List poiList = new ArrayList();
	ServicePOIOverlay poiOverlay;
	ServerType serverType = new ServerType();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = getIntent();
		// If either extra is absent, the empty ServerType or empty list created with the fields
		// stays in use.
		Serializable type = it.getSerializableExtra("ServerTypeBO");
		if (type != null)
			serverType = (ServerType) type;
		Serializable data = it.getSerializableExtra("POIDATA");
		if (data != null)
			poiList = (List) data;
		buildTitle(serverType.getAddress(), true, "列表");
		poiOverlay = new ServicePOIOverlay(this, getResources().getDrawable(R.drawable.poiresult), mapView);
		ProgressTask task = new ProgressTask(this);
		task.setCallback(new OverlayLoadCallback(this));
		task.execute();
	}

	/** 标注加载完后显示在地图上，以第一个兴趣点为中心 */
	void search() {
		// Removing the overlay before adding it keeps it from appearing twice when search runs
		// again.
		mapView.getOverlays().remove(poiOverlay);
		mapView.getOverlays().add(poiOverlay);
		if (poiOverlay.size() > 0)
			mapView.getController().setCenter(poiOverlay.getItem(0).getPoint());
		mapView.refresh();
	}

	/** 标注被点击：显示该兴趣点的名称和地址 */
	void onPoiTap(int index, ServicePOIOverlay overlay) {
		// The tap index is used on poiList, so the overlay's items must follow poiList's order.
		PoiItem item = (PoiItem) poiList.get(index);
		// The int casts drop any fractional part of the coordinates.
		mapView.getController().animateTo(new GeoPoint((int) item.getLatitude(), (int) item.getLongitude()));
		Toast.makeText(this, item.getName() + "\n" + item.getAddress(), Toast.LENGTH_SHORT).show();
	}
}
