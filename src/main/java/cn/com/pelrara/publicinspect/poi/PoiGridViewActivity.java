/*
 * Shows a grid of nearby-service categories and, on a tap, opens a map search for the chosen
 * category in another app. onCreate builds one HotItemState per entry of three parallel arrays. It
 * reads the last known position from the locate service held by MainActivity and converts it once
 * into an x/y parameter map. The click listener picks a search URL and a share URL by the tapped
 * item's category type, then chooses between them by whether a position was found. Coordinates,
 * parameters and URLs are fields, so every click after onCreate reads the same values.
 */
package cn.com.pelrara.publicinspect.poi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.CoordinateConverter;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.generalsearch.LocateService;
import cn.com.pelrara.publicinspect.home.HotItemState;
import cn.com.pelrara.publicinspect.home.XGridViewAdapter;
import cn.com.pelrara.publicinspect.widget.XGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiGridViewActivity extends BaseActivity {
	private XGridViewAdapter gridAdapter;

	private Button backButton;

	private static String tag = "[PoiGridViewActivity]";

	/**
	 * Raw list of HotItemState. The adapter and the click handler both index it by grid position,
	 * so grid position n is the item built from array index n.
	 */
	List gridItems;//用构造的GridItem存放 POI信息
	
	// 取自 MainActivity 的定位服务
	public LocateService locateService;
	
	String targetUrl = "";// 最终打开的URL
	String searchUrl = "";//本地检索URL及参数
	String shareUrl = "";//地图分享URL及参数
	
	/**
	 * Never null once onCreate has run. Its "x" and "y" entries are concatenated into the nb_x and
	 * nb_y parameters of every search URL.
	 */
	Map locationParams = null;

	// 经纬度
	double latitude = 0;
	/**
	 * Both stay 0 when no locate service is available. The click handler treats any value that is
	 * not strictly positive as having no position.
	 */
	double longitude = 0;
	
	/**
	 * POI 分类类型
	 */
	private final int categoryOne = 1;// 家政
	private final int categoryTwo = 2;// 超市
	private final int categoryThree = 3;// 旅行社
	private final int categoryFour = 4;// 供水站
	private final int categoryFive = 5;// 开锁公司
	private final int categorySix = 6;// 医院
	private final int categorySeven = 7;// 停车场
	private final int categoryEight = 8;// 搬家公司
	private final int categoryNine = 9;// 维修公司
	
	private final int categoryTen = 10;// 公厕
	private final int categoryEleven = 11;// 公共自行车

	/**
	 * iconIds, itemNames and itemTypes are parallel: the same index describes one grid cell. The
	 * loop in onCreate runs to itemNames.length, so the other two arrays need at least that many
	 * entries or it throws ArrayIndexOutOfBoundsException.
	 */
	private int[] iconIds = new int[] { R.drawable.img_service, // 家政
			R.drawable.img_supermarket, // 超市
			R.drawable.img_travel,
			R.drawable.img_water,
			R.drawable.img_lock,
			R.drawable.img_hospital,
			R.drawable.img_park, // 停车场
			R.drawable.img_move, // 搬家公司
			R.drawable.img_maintanance };// 维修公司

	private String[] itemNames = new String[] { "家政服务", "超市", "旅行社", "供水站",
			"开锁公司", "医院", "停车场", "搬家公司", "维修公司" };

	// 每项对应的类型
	private int[] itemTypes = new int[] { categoryOne, categoryTwo, categoryThree,
			categoryFour, categoryFive, categorySix, categorySeven, categoryEight,
			categoryNine };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_gridview);
		
		gridItems = new ArrayList<HotItemState>();

		// Builds the items in array order, which fixes the grid order and the meaning of each
		// click position.
		for (int i = 0; i < itemNames.length; i++) {
			HotItemState gridItem = new HotItemState();
			gridItem.setText(itemNames[i]);
			// The category type is stored through setSelectedIndex and read back with
			// getSelectedIndex in the click handler. The drawable id goes through setLevel.
			gridItem.setSelectedIndex(itemTypes[i]);
			gridItem.setLevel(iconIds[i]);
			gridItems.add(gridItem);
		}
		
		// Static field owned by MainActivity. When it is null, the location block below is
		// skipped, latitude and longitude stay 0, and clicks fall back to share URLs.
		locateService = MainActivity.locateService;
		final XGridView gv = (XGridView) findViewById(R.id.gv_poi);
		
		backButton = (Button) findViewById(R.id.btn_poi_back);

		// Created only after gridItems is fully populated, so the grid shows all entries on first
		// layout.
		gridAdapter = new XGridViewAdapter(this, gridItems);
		gv.setAdapter(gridAdapter);
		
		// 定位
		if(locateService != null){
			// Calls getLastLocation twice. The value is logged and passed to convert in
			// longitude-then-latitude order.
			latitude = locateService.getLastLocation().getLatitude();
			longitude = locateService.getLastLocation().getLongitude();
			
			LogUtil.logDebug("Map", "经纬度："+longitude+","+latitude);
			
			// convert takes longitude first. A null result is replaced with an empty map just
			// below, so later get calls on locationParams still have a map to work on.
			locationParams = CoordinateConverter.convert(longitude,latitude);
		}
		// 无定位时也能拼出检索URL，随后改用分享URL
		if(locationParams == null){
			locationParams = new HashMap();
		}

		backButton.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(android.view.View v){
				// Closes this screen and returns to whatever activity started it.
				finish();
			}
		});
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast is needed because gridItems is a raw List.
				HotItemState item = (HotItemState) gridItems.get(position);
				int type = item.getSelectedIndex();
				// Example: tapping the third cell gives position 2, so itemTypes[2] is 3 and the
				// categoryThree branch runs. Each of the first nine branches sets both URLs. Only
				// searchUrl embeds the converted coordinates; shareUrl carries a fixed map center
				// in its c parameter.
				switch (type) {
				case categoryOne:
					searchUrl = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E5%AE%B6%E6%94%BF&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=1&nb_x="+locationParams.get("x")+"&nb_y="+locationParams.get("y")+"&center_rank=1/vt=";
					shareUrl = "http://map.baidu.com/?newmap=1&shareurl=1&l=12&tn=B_NORMAL_MAP&hb=B_SATELLITE_STREET&c=12529931,4535537&s=s%26da_src%3DsearchBox.button%26wd%3D%E5%AE%B6%E6%94%BF%E6%9C%8D%E5%8A%A1%26c%3D176%26src%3D0%26wd2%3D%26sug%3D0%26l%3D12%26from%3Dwebmap%26biz_forward%3D%7B%22scaler%22%3A1%2C%22styles%22%3A%22pl%22%7D%26sug_forward%3D";
					break;
				case categoryTwo:
					searchUrl = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E8%B6%85%E5%B8%82&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=0&nb_x="+locationParams.get("x")+"&nb_y="+locationParams.get("y")+"&center_rank=1/vt=";
					shareUrl = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E8%B6%85%E5%B8%82&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=0/vt=";
					break;
				case categoryThree:
					searchUrl = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E6%97%85%E8%A1%8C%E7%A4%BE&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=0&nb_x="+locationParams.get("x")+"&nb_y="+locationParams.get("y")+"&center_rank=1/vt=";
					shareUrl = "http://map.baidu.com/?newmap=1&shareurl=1&l=12&tn=B_NORMAL_MAP&hb=B_SATELLITE_STREET&c=12529931,4535505&s=s%26da_src%3DsearchBox.button%26wd%3D%E6%97%85%E8%A1%8C%E7%A4%BE%26c%3D176%26src%3D0%26wd2%3D%26sug%3D0%26l%3D12%26from%3Dwebmap%26biz_forward%3D%7B%22scaler%22%3A1%2C%22styles%22%3A%22pl%22%7D%26sug_forward%3D";
					break;
				case categoryFour:
					searchUrl = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E4%BE%9B%E6%B0%B4&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=0&nb_x="+locationParams.get("x")+"&nb_y="+locationParams.get("y")+"&center_rank=1/vt=";
					shareUrl = "http://map.baidu.com/?newmap=1&shareurl=1&l=11&tn=B_NORMAL_MAP&hb=B_SATELLITE_STREET&c=12496660,4519071&s=s%26da_src%3DsearchBox.button%26wd%3D%E4%BE%9B%E6%B0%B4%E7%AB%99%26c%3D176%26src%3D0%26wd2%3D%26sug%3D0%26l%3D11%26b%3D(12477972%2C4490719%3B12601876%2C4571487%26from%3Dwebmap%26biz_forward%3D%26sug_forward%3D";
					break;
				case categoryFive:
					searchUrl = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E5%BC%80%E9%94%81%E5%BC%80%E9%94%81&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=0&nb_x="+locationParams.get("x")+"&nb_y="+locationParams.get("y")+"&center_rank=1/vt=";
					shareUrl = "http://map.baidu.com/?newmap=1&shareurl=1&l=11&tn=B_NORMAL_MAP&hb=B_SATELLITE_STREET&c=12514452,4531103&s=s%26da_src%3DsearchBox.button%26wd%3D%E5%BC%80%E9%94%81%E5%85%AC%E5%8F%B8%26c%3D176%26src%3D0%26wd2%3D%26sug%3D0%26l%3D11%26from%3Dwebmap%26biz_forward%3D%26sug_forward%3D";
					break;
				case categorySix:
					// The hospital search uses a different parameter set from the other branches:
					// searchFlag=more_cate with a nearby source and no center_rank.
					searchUrl = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E5%8C%BB%E9%99%A2&searchFlag=more_cate&c=176&nb_x="+locationParams.get("x")+"&nb_y="+locationParams.get("y")+"&sfrom=map&src_from=webapp_all_nearby/";
					shareUrl = "http://map.baidu.com/?newmap=1&shareurl=1&l=12&tn=B_NORMAL_MAP&hb=B_SATELLITE_STREET&c=12509396,4519039&s=s%26da_src%3DsearchBox.button%26wd%3D%E5%8C%BB%E9%99%A2%26c%3D176%26src%3D0%26wd2%3D%26sug%3D0%26l%3D12%26from%3Dwebmap%26biz_forward%3D%7B%22scaler%22%3A1%2C%22styles%22%3A%22pl%22%7D%26sug_forward%3D";
					break;
				case categorySeven:
					searchUrl = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E5%81%9C%E8%BD%A6%E5%9C%BA&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=0&nb_x="+locationParams.get("x")+"&nb_y="+locationParams.get("y")+"&center_rank=1/vt=";
					shareUrl = "http://map.baidu.com/?newmap=1&shareurl=1&l=12&tn=B_NORMAL_MAP&hb=B_SATELLITE_STREET&c=12511188,4526431&s=s%26da_src%3DsearchBox.button%26wd%3D%E5%81%9C%E8%BD%A6%E5%9C%BA%26c%3D176%26src%3D0%26wd2%3D%26sug%3D0%26l%3D12%26b%3D(12491156%2C4498847%3B12553108%2C4539231)%26from%3Dwebmap%26biz_forward%3D%7B%22scaler%22%3A1%2C%22styles%22%3A%22pl%22%7D%26sug_forward%3D";
					break;
				case categoryEight:
					searchUrl = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E6%90%AC%E5%AE%B6%E6%90%AC%E5%AE%B6&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=0&nb_x="+locationParams.get("x")+"&nb_y="+locationParams.get("y")+"&center_rank=1/vt=";
					shareUrl = "http://map.baidu.com/?newmap=1&shareurl=1&l=12&tn=B_NORMAL_MAP&hb=B_SATELLITE_STREET&c=12511188,4526399&s=s%26da_src%3DsearchBox.button%26wd%3D%E6%90%AC%E5%AE%B6%E5%85%AC%E5%8F%B8%26c%3D176%26src%3D0%26wd2%3D%26sug%3D0%26l%3D12%26b%3D(12492948%2C4506239%3B12554900%2C4546623)%26from%3Dwebmap%26biz_forward%3D%7B%22scaler%22%3A1%2C%22styles%22%3A%22pl%22%7D%26sug_forward%3D";
					break;
				case categoryNine:
					searchUrl = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E7%BB%B4%E4%BF%AE&c=176&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=0&nb_x="+locationParams.get("x")+"&nb_y="+locationParams.get("y")+"&center_rank=1/vt=";
					shareUrl = "http://map.baidu.com/?newmap=1&shareurl=1&l=12&tn=B_NORMAL_MAP&hb=B_SATELLITE_STREET&c=12519445,4536034&s=con%26from%3Dwebmap%26c%3D176%26wd%3D%E7%BB%B4%E4%BF%AE%E5%85%AC%E5%8F%B8%26wd2%3D%26pn%3D0%26nn%3D0%26db%3D0%26sug%3D0%26addr%3D0%26%26";
					break;
				case categoryTen:
					targetUrl = "http://map.baidu.com/?newmap=1&shareurl=1&l=13&tn=B_NORMAL_MAP&hb=B_SATELLITE_STREET&c=12525813,4536018&s=s%26da_src%3DsearchBox.button%26wd%3D%E5%85%AC%E5%8E%95%26c%3D176%26src%3D0%26wd2%3D%26sug%3D0%26l%3D13%26from%3Dwebmap%26biz_forward%3D%7B%22scaler%22%3A1%2C%22styles%22%3A%22pl%22%7D%26sug_forward%3D";
					break;
				case categoryEleven:
					targetUrl = "http://map.baidu.com/?newmap=1&shareurl=1&l=12&tn=B_NORMAL_MAP&hb=B_SATELLITE_STREET&c=12515714,4531738&s=s%26da_src%3DsearchBox.button%26wd%3D%E5%85%AC%E5%85%B1%E8%87%AA%E8%A1%8C%E8%BD%A6%E7%82%B9%26c%3D176%26src%3D0%26wd2%3D%26sug%3D0%26l%3D13%26b%3D(12516693%2C4525922%3B12547669%2C4546114)%26from%3Dwebmap%26biz_forward%3D%26sug_forward%3D";
					break;
					
				default:
					break;
				}
				
				// 有定位时用带坐标的本地检索，否则用分享链接
				if(longitude>0&&latitude>0){
					targetUrl = searchUrl;
				}else{
					targetUrl = shareUrl;
				}
				
				// ACTION_VIEW with an http URI is resolved by the system to an app that handles
				// web links. startActivity throws ActivityNotFoundException if no such app is
				// installed.
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
				
				startActivity(it);
			}
		});
	}

	/**
	 * onResume, onPause and onStop only delegate to BaseActivity. No location or URL state is
	 * refreshed or released between visits.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
