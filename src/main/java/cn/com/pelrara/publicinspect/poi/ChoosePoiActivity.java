/*
 * Map screen that centres on a starting point, shows its address and draws one marker there. The
 * start comes from a three-string "location" intent extra of two integer coordinates and an
 * address. Failing that, it is the saved chosen city's address with the configured city centre, or
 * else the last location fix. Touch and search callbacks share one Handler made here. The search
 * listener is detached in onPause and onStop and attached again in onResume.
 */
package cn.com.pelrara.publicinspect.poi;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.AppLog;
import cn.com.pelrara.publicinspect.DictionaryService;
import cn.com.pelrara.publicinspect.InspectPoint;
import cn.com.pelrara.publicinspect.IntParser;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.generalsearch.BaseMarkerOverlay;
import cn.com.pelrara.publicinspect.generalsearch.LocationCallback2;
import cn.com.pelrara.publicinspect.generalsearch.LocationSubscriber;
import cn.com.pelrara.publicinspect.generalsearch.MapActivity;
import cn.com.pelrara.publicinspect.util.config.AppConfig2;
import cn.com.pelrara.publicinspect.widget.ConfirmEditDialogParams;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择兴趣点
 *
 */
public class ChoosePoiActivity extends MapActivity{
	List<InspectPoint> poiList = null;
	String address = "";//当前centerPoint的地址
	boolean showTip = true;
	protected LocationSubscriber searchManager;
	
	private Button confirmButton;
	TextView addressView;
	ConfirmEditDialogParams infoWidget;
	TextView tipView;
	
	/**
	 * -1 means no point of interest is selected.
	 */
	protected int selectedIndex = -1;
	String district;
	String street;

	private LocationCallback2 poiListener;
	boolean isAddressQuerying;
	
	
	/**兴趣点符号注记层*/
	BaseMarkerOverlay markerOverlay;
	OverlayItem centerItem;
	GeoPoint centerPoint;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buildTitle("兴趣点管理", true, "返回");
		
		poiInfoLayout = (LinearLayout) findViewById(R.id.map_poi_simple_info);
		poiInfoView = LayoutInflater.from(this).inflate(R.layout.choose_location_map, poiInfoLayout);
		
		addressView = (TextView)poiInfoView.findViewById(R.id.choose_location_map_addr);
		tipView = (TextView)poiInfoView.findViewById(R.id.choose_location_map_tip);
		confirmButton = (Button)poiInfoView.findViewById(R.id.choose_location_map_confirm_btn);
		if(showTip){
			tipView.setText("长按地图可以选择兴趣点位置");
			tipView.setVisibility(View.VISIBLE);
		}else{
			tipView.setVisibility(View.GONE);
		}
		searchManager = LocationHelper.getSubscriber();
		// The button starts hidden. Its handler only acts while an address lookup is running, when
		// it shows a wait message.
		confirmButton.setVisibility(View.GONE);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			if(isAddressQuerying){
				Toast.makeText(ChoosePoiActivity.this, "正在查询地址信息，请稍后", Toast.LENGTH_SHORT).show();
				return;
			}
			
		}});

		poiList = new ArrayList<InspectPoint>();
		String[] location = this.getIntent().getStringArrayExtra("location");
		// Both coordinates must parse to positive integers. For example "39915000", "116404000",
		// "addr" gives GeoPoint(39915000, 116404000), while a bad number parses to -1 and leaves
		// centerPoint null.
		if(location != null && location.length == 3){
			address = location[2];
			int x = IntParser.parse(location[0], -1);
			int y = IntParser.parse(location[1], -1);
			if(x > 0 && y > 0){
				centerPoint = new GeoPoint(x, y);
			}
		}
		// address is null only when the extra's third string was null, so in practice this branch
		// runs when no valid coordinates were supplied.
		if(address == null || centerPoint == null){
			// The saved city is used when its code matches neither the configured city code nor
			// the configured area code. Otherwise the device position is tried.
			if(!AppConfig2.getCityCode().equalsIgnoreCase(DictionaryService.getString("SP_CHOOSED_CITY", "CHOOSED_CITY_CODE", ""))
					&& !AppConfig2.getCityAreaCode().equalsIgnoreCase(DictionaryService.getString("SP_CHOOSED_CITY", "CHOOSED_CITY_CODE", ""))
					){
				address = DictionaryService.getString("SP_CHOOSED_CITY", "CHOOSED_CITY_ADDR", "");
				centerPoint = AppConfig2.getCityCenter();
			}else{
				BDLocation bdlocation = LocationHelper.getLastLocation();
				// A missing fix, types 62 or 63, and any type of 162 or above are treated as
				// failures.
				if(bdlocation == null 
						|| bdlocation.getLocType() == 62
						|| bdlocation.getLocType() == 63
						|| bdlocation.getLocType() >= 162
						){
					Toast.makeText(this, "位置初始化失败，请检查网络", Toast.LENGTH_LONG).show();
					AppLog.error("[ChoosePoiActivity]", "上报问题选择位置我的位置获取失败");
					// Returning here skips the map centring, marker overlay and listener
					// registration below.
					return;
				}
				address = bdlocation.getAddrStr();
				district = bdlocation.getDistrict();
				street = bdlocation.getStreet();
				// Degrees are scaled by one million and truncated, so 39.9151234 becomes 39915123.
				centerPoint = new GeoPoint((int)(bdlocation.getLatitude() * 1E6), (int)(bdlocation.getLongitude() * 1E6));
			}
		}
		this.mapView.getController().setCenter(centerPoint);
		addressView.setText(address);
		centerItem = new OverlayItem(centerPoint, "", "");
		poiInfoLayout.setVisibility(View.VISIBLE);
		
		Handler handler = new Handler();
		mapView.regMapTouchListner(new MapTouchListener(this, handler));
		
		poiListener = new PoiSearchCallback(this, handler);
		searchManager.setListener(poiListener);
		
		markerOverlay = new CenterMarkerOverlay(ChoosePoiActivity.this,   
				getResources().getDrawable(R.drawable.mid_marker), mapView);
		markerOverlay.addItem(centerItem);
		mapView.getOverlays().add(markerOverlay);
		mapView.refresh();
		Toast.makeText(this, "长按地图可以增加兴趣点", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPause() {
		searchManager.setListener((LocationCallback2)null);
		// paused is taken from configuration while the activity is in the background and is reset
		// to false in onResume.
		paused = AppConfig2.isPauseEnabled();
		super.onPause();
	}
	@Override
	public void onStop() {
		searchManager.setListener((LocationCallback2)null);
		super.onStop();
	}
	@Override
	public void onResume() {
		super.onResume();
		searchManager.setListener(poiListener);
		paused = false;
	}

	protected final void showPoiAddress(final int index,
			final ItemizedOverlay overlay) {
		overlay.getAllItem();
		// Indices at or beyond the end of poiList leave the address view unchanged.
		if (poiList.size() > index) {
			InspectPoint poi = poiList.get(index);
			String xzxRange = poi.getAddress();
			addressView.setText(xzxRange);
		}
	}
	
}
