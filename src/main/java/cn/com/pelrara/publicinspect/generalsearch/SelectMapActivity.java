/*
 * Map screen for choosing a location. onCreate wires a reverse-geocoding listener and a map-touch
 * listener, both given this activity and one shared Handler, and builds a marker overlay that
 * initOverlay adds to the map. The address callback is registered while the screen is resumed and
 * cleared on pause and stop. The methods below store a chosen name in address and show it in the
 * info popup, and the button returns it with the point's coordinates.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class SelectMapActivity extends MapActivity {

	// 周边项目位置图层

	MarkerOverlay poiOverlay;

	// 地图中间位置的marker

	OverlayItem centerItem;

	// 地图中心点

	GeoPoint point;

	// 搜索关键词
	String searchKeyword;

	// 城市名称

	String cityName;

	// 地址

	String address;

	// 位置选取标志

	boolean addressPicked;

	protected SearchResultListener locationService;
	private AddrCallback locationListener;

	/**
	 * address starts empty, so the confirm button shows a toast until a non-empty name has been
	 * stored.
	 */
	public SelectMapActivity() {
		super();
		locating = false;
		address = "";
		addressPicked = false;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		buildTitle("选择起点", true, "返回");
		Button imgBack = (Button) findViewById(R.id.map_title_back);
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}

		});

		findViewById(R.id.pull_img);
		imgBack.setVisibility(View.VISIBLE);
		// This listener replaces the one set above on the same button, so a tap runs this confirm
		// check.
		imgBack.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View view) {
				if (point != null && address != null && address != "") {
					Intent intent = new Intent();
					intent.putExtra("addr", address);
					// Coordinates go back as integer microdegrees, e.g. 39.9 degrees arrives as
					// 39900000; result code 2014 is set only in this branch.
					intent.putExtra("latitude", point.getLatitudeE6());
					intent.putExtra("longtitude", point.getLongitudeE6());
					setResult(2014, intent);

					finish();
				} else {
					Toast.makeText(SelectMapActivity.this, "请选取您要查询的地点", Toast.LENGTH_SHORT).show();
				}

			}

		});

		// Starting at (0, 0) keeps point non-null, so the confirm check turns on address.
		point = new GeoPoint(0, 0);
		locationService = locateService.getPoiSearchListener();
		// 为搜索服务设置监听器
		centerItem = new OverlayItem(point, "", "");
		// Created on the main thread, so work either listener posts to it runs on the UI thread.
		Handler handler = new Handler();
		locationListener = new SelectMapReverseGeocodeListener(this, handler);
		locationService.setAddrCallback(locationListener);
		poiOverlay = new SelectMapOverlay(this, getResources().getDrawable(R.drawable.mid_marker), mapView);
		mapView.regMapTouchListner(new SelectMapClickListener(this, handler));
	}

	@Override
	public void onPause() {
		locationService.setAddrCallback(null);
		// 记住上次map的位置
		useSavedCenter = AppConfig.isMapOpened();
		super.onPause();
	}

	@Override
	public void onStop() {
		// 停止时注销回调
		locationService.setAddrCallback(null);
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 当重新获得用户焦点的时候，需要重新注册回调
		locationService.setAddrCallback(locationListener);

		// 每次map界面重新回到前台，表示此次不需要重新加载上次拖动位置。
		useSavedCenter = false;
	}

	// 在弹出框中只显示选取的地址
	void showPickedAddress(String addr) {
		((TextView) poiSimpleInfo.findViewById(R.id.map_poi_simple_info_name)).setVisibility(View.GONE);
		TextView addrText = (TextView) poiSimpleInfo.findViewById(R.id.map_poi_simple_info_addr);
		addrText.setVisibility(View.VISIBLE);
		addrText.setText(addr);
		((TextView) poiSimpleInfo.findViewById(R.id.map_poi_simple_info_contents)).setVisibility(View.GONE);
		((ImageView) poiSimpleInfo.findViewById(R.id.map_poi_simple_info_dial)).setVisibility(View.GONE);
		mapView.refresh();
	}

	// 地址不以门牌号结尾时，以最近的兴趣点（"某某附近"）作为选取的地址
	void getPoiLocationList(String bestName) {
		// Null or empty names are ignored, keeping the previous address.
		if (bestName != null && !bestName.equals("")) {
			address = bestName;
		}
	}

	// 在弹出框中显示解析出的地址
	void filterAddressText(String addr) {
		if (addr == null || addr.equals("")) {
			return;
		}
		// Clearing the container first detaches poiSimpleInfo if it is already there, since a view
		// that still has a parent cannot be added again.
		mapPoiSimpleInfo.removeAllViews();
		mapPoiSimpleInfo.addView(poiSimpleInfo);
		mapPoiSimpleInfo.setVisibility(View.VISIBLE);
		showPickedAddress(addr);
	}

	// 选点图层加入地图
	void initOverlay() {
		// The contains check keeps repeated calls from adding the same overlay twice.
		if (!mapView.getOverlays().contains(poiOverlay)) {
			mapView.getOverlays().add(poiOverlay);
		}
		mapView.refresh();
	}

	boolean locating;

}
