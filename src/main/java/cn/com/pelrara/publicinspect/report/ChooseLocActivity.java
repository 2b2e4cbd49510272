/*
 * Map screen for choosing where a report happened. It shows a marker and an address, and a long
 * press, handled by ChooseLocTouchListener, moves the marker and starts reverse geocoding.
 * Confirming returns district, street, coordinates in degrees and the address text to the caller.
 * The starting position comes from the "location" extra, or else from the last location fix when
 * the configured city equals the chosen city, or else from the chosen city's saved address and
 * point. Several fields are package-visible so the touch and address listeners can update them
 * directly.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.generalsearch.AddrCallback;
import cn.com.pelrara.publicinspect.generalsearch.MapActivity;
import cn.com.pelrara.publicinspect.generalsearch.MarkerOverlay;
import cn.com.pelrara.publicinspect.generalsearch.SearchResultListener;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class ChooseLocActivity extends MapActivity {

	TextView addressView;
	private Button confirmButton;
	OverlayItem marker;
	MarkerOverlay overlay;
	private AddrCallback geocodeListener;
	/**
	 * Set true by a long press. While it is true, confirm shows a wait message instead of
	 * returning a result.
	 */
	boolean addressQuerying;
	TextView tipView;
	String address = "";
	GeoPoint point;
	String district;
	String street;
	boolean showTip = true;
	protected SearchResultListener searchManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 初始化标题栏
		buildTitle("选择位置", true, "返回");
		
		// 地图
		searchPanel = (LinearLayout) this.findViewById(R.id.map_poi_simple_info);
		busPanel = LayoutInflater.from(this).inflate(
				R.layout.choose_location_map, searchPanel);
		this.addressView = (TextView) busPanel.findViewById(R.id.choose_location_map_addr);
		this.tipView = (TextView) busPanel.findViewById(R.id.choose_location_map_tip);
		this.confirmButton = (Button) busPanel.findViewById(R.id.choose_location_map_confirm_btn);
		// showTip is true on a new instance, and a long press
		// sets it false.
		if (this.showTip){
			this.tipView.setText("长按地图可以修改位置");
			this.tipView.setVisibility(View.VISIBLE);
		}else
			this.tipView.setVisibility(View.GONE);
		
		// The same listener receives the geocode callback, which is attached and detached as the
		// activity's lifecycle changes.
		searchManager = locateService.getPoiSearchListener();
		
		this.confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocks confirmation while a reverse geocode is pending, so the returned address
				// always matches the marker's point.
				if (addressQuerying)
					Toast.makeText(ChooseLocActivity.this, "正在查询地址信息，请稍后", Toast.LENGTH_SHORT).show();
				else{
					Intent intent = new Intent();
					if (district != null && !"".equals(district))
						intent.putExtra("district", district);
					if (street != null && !"".equals(street))
						intent.putExtra("street", street);
					// E6 integers are divided back to degrees, for example 39915000 becomes
					// 39.915. Callers must read the keys exactly as written, including
					// "longtitude".
					intent.putExtra("latitude", point.getLatitudeE6()/1000000d);
					intent.putExtra("longtitude", point.getLongitudeE6()/1000000d);
					intent.putExtra("addressDesc", address);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		// The extra is expected as three strings: latitude E6, longitude E6 and address. A string
		// that doesn't parse becomes -1, and either value not being positive leaves point null,
		// which sends control to the fallback below even though address was already taken.
		String[] location = getIntent().getStringArrayExtra("location");
		if (location != null && location.length == 3) {
			this.address = location[2];
			int lat = NumberParser.parseInt(location[0], -1);
			int lon = NumberParser.parseInt(location[1], -1);
			if (lat > 0 && lon > 0)
				this.point = new GeoPoint(lat, lon);
		}
		// 未传入有效位置时使用当前定位或已选城市的位置
		if (this.address == null || this.point == null) {
			// The city codes are compared ignoring case. Only when they match is the device's own
			// location used; otherwise the chosen city's stored address and point are used.
			if(AppConfig.getCityCode().equalsIgnoreCase(SharedPrefTool.getValue("SP_CHOOSED_CITY", "CHOOSED_CITY_CODE", ""))) {
				BDLocation postLoc = locateService.getLastLocation();
				// A missing fix or these location types count as failure. The early return skips
				// all of the map, marker and listener setup below.
				if (postLoc == null || postLoc.getLocType() == 62 || postLoc.getLocType() == 63 || postLoc.getLocType()>=162) {
					Toast.makeText(ChooseLocActivity.this,"位置初始化失败，请检查网络",Toast.LENGTH_LONG).show();
					LogUtil.logWarning("[ChooseLocActivity]", "上报问题选择位置我的位置获取失败");
					return;
				}
				
				this.address = postLoc.getAddrStr();
				this.district = postLoc.getDistrict();
				this.street = postLoc.getStreet();
				// Degrees are multiplied by one million and truncated, for example 39.9151239
				// becomes 39915123.
				this.point = new GeoPoint((int) (postLoc.getLatitude() * 1000000),
						(int) (postLoc.getLongitude() * 1000000));
			}else{
				this.address = SharedPrefTool.getValue("SP_CHOOSED_CITY", "CHOOSED_CITY_ADDR", "");
				this.point = AppConfig.getChoosedGeoPoint();
			}
		}

		mapView.getController().setCenter(this.point);
		this.addressView.setText(this.address);
		this.marker = new OverlayItem(point, "", "");
		searchPanel.setVisibility(View.VISIBLE);
		// One Handler, created on the thread that runs onCreate, is shared by the touch listener
		// and the address listener, so work they post runs on that thread.
		Handler handler = new Handler();
		mapView.regMapTouchListner(new ChooseLocTouchListener(this, handler));
		this.geocodeListener = new LocationAddressListener(this, handler);
		searchManager.setAddrCallback(geocodeListener);
		this.overlay = new LocationPoiOverlay(this, this.getResources()
				.getDrawable(R.drawable.mid_marker), mapView);
		// A long press swaps in a new OverlayItem rather than moving this one, which is why marker
		// is a mutable field.
		this.overlay.addItem(this.marker);
		mapView.getOverlays().add(overlay);
		mapView.refresh();
		Toast.makeText(ChooseLocActivity.this, "长按地图可以修改位置", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPause() {
		// Detaching the callback stops geocode results from updating this screen while it is
		// paused. useSavedCenter is set from AppConfig here, and onResume sets it back to false.
		searchManager.setAddrCallback(null);
		useSavedCenter = AppConfig.isMapOpened();
		super.onPause();
		PageTracker.onPageEnd("ChooseLocActivity");
		PageTracker.onPause(this);
	}
	
	@Override
	public void onStop(){
		// Repeats the detach from onPause; setting null twice has the same effect as once.
		searchManager.setAddrCallback(null);
		super.onStop();
	} 
	
	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart("ChooseLocActivity");
		PageTracker.onResume(this);
		// Reattaches the listener created in onCreate, so geocode results arrive again once the
		// screen is visible.
		searchManager.setAddrCallback(this.geocodeListener);
		useSavedCenter = false;
	}
}
