/*
 * Shows nearby points of interest of one category on a map and in a list, lets the user narrow
 * them by type, distance or keyword, and lets the user pick a map position to start a report or a
 * bank-position submission. onCreate reads the SearchItem from the intent and chooses the type
 * codes, marker icons and event type for that category. It then starts a NearByPoiLoadTask whose
 * callback object holds this activity. showResults rebuilds the marker overlay, the result list
 * and the summary panel from filteredItems. searchKeyword, searchNearby, the type spinner and
 * onActivityResult all narrow or reload that shared result, while the shared miniMarker and
 * midMarker drawables are rewritten per item by applyMarkerIcons before any marker is assigned.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.gegequn.GeGeQunItem;
import cn.com.pelrara.publicinspect.home.HomeConstants;
import cn.com.pelrara.publicinspect.home.SubmitBankPositionActivity;
import cn.com.pelrara.publicinspect.report.ReportActivity;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.StepLoadListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Relies on fields inherited from MapActivity: mapView, locateService, listPanel, listView,
 * searchPanel, busPanel and useSavedCenter are used here but not declared in this class, and
 * super.onCreate runs before any of them is touched.
 */
public class NearBySearchActivity extends MapActivity implements OnClickListener {
	String logTag = "[NearBySearchActivity]";
	/**
	 * The query this screen was opened with; its type string selects every per-category branch
	 * below, and onActivityResult may replace it with a query returned from another screen.
	 */
	SearchItem poiQuery;// 查询附近条件
	/**
	 * Passed as the third NearByPoiLoadTask argument by every location-based search; being static,
	 * one value is shared by all instances of the screen.
	 */
	public static int defaultRadius = 50;
	ProgressDialog progressDialog;
	/**
	 * Position the user chose on the map; every search start resets it to (0, 0), and its
	 * microdegree coordinates go into the report or bank-position intent.
	 */
	GeoPoint tapPoint;// 选取的位置点
	OverlayItem tapItem, centerItem;
	/**
	 * pointOverlay carries tapItem, the single marker for the chosen position; itemOverlay carries
	 * the search results and is replaced as a whole by buildItemOverlay.
	 */
	MarkerOverlay pointOverlay,// 选取点覆盖物
			itemOverlay;// 兴趣点覆盖物
	/**
	 * filteredItems is the subset drawn on the map, listed and offered in the type spinner;
	 * searchKeyword swaps in a new list instead of editing the current one.
	 */
	List<OverlayItem> filteredItems = new ArrayList<OverlayItem>(),
			allItems;
	/**
	 * address must be non-empty before either start-report path proceeds; district and street are
	 * only forwarded as ReportActivity extras.
	 */
	String address = "", district, street;
	private boolean autoCenter = true;
	TextView popupNameText;
	/**
	 * Fetched from locateService once a search has started; it stays null if onCreate returned
	 * early, which is why the lifecycle methods test it before use.
	 */
	protected SearchResultListener locator;
	/**
	 * Reverse-geocode callback created once in onCreate and attached to locator; onResume
	 * reattaches this same instance after onPause removed it.
	 */
	private AddrCallback locationListener;

	boolean mapReady = false, pendingTap;
	boolean pendingSearch = false;

	View popupView;

	Button navStartButton, navCloseButton;
	TextView navStartText;
	ImageView navCloseIcon;
	private ImageView searchSubmitButton;
	ImageView satelliteButton, nearbyButton;
	ImageView vectorButton, searchButton;
	/**
	 * Stays -1 until a category branch sets it; sent as the "eventtype" extra, so it always
	 * reflects the last search started.
	 */
	private int eventType = -1;
	private int poiType = -1;
	EditText searchInput;
	boolean interestVisible = false;
	LinearLayout interestPanel, interestIconList, searchPanel2;
	private ImageView showInterestButton;
	/**
	 * Current small and large marker drawables; applyMarkerIcons overwrites both for each item it
	 * processes, so their value depends on the last item handled.
	 */
	Drawable miniMarker, midMarker;
	Spinner interestSpinner;
	/**
	 * Non-zero only when the query type is all digits; a value from 20 to 37 switches the report
	 * button, list adapter, zoom and summary panel into bank mode.
	 */
	private int bankType = 0;
	private boolean isBankManager = false;
	ArrayAdapter interestAdapter;
	ArrayList interestNames = new ArrayList();
	List interestItems = new ArrayList();
	/**
	 * Comma-separated type codes of the running search; searchNearby reuses it for bank queries
	 * and onActivityResult replaces it with the returned poiType.
	 */
	private String poiTypes = "";
	SetRadiusWindow radiusWindow;
	ShowInterestListWindow interestListWindow;

	/**
	 * 查询 半径
	 */
	int defaultRange = 2000;
	/**
	 * 便民服务兴趣点
	 **/
	private int[] bianminIcons = { R.drawable.map_jiayouzhan_middle,
			R.drawable.map_xiusan_middle, R.drawable.map_xiuxie_middle,
			R.drawable.map_xiubiao_middle, R.drawable.map_xiujiadian_middle,
			R.drawable.map_xiuche_middle, R.drawable.map_peiyaoshi_middle,
			R.drawable.map_jiaofei_middle, R.drawable.map_jiazheng_middle,
			R.drawable.map_waimai_middle,R.drawable.map_meishi_middle };
	/**
	 * Each titles array pairs with the icon array above it by index, so it must be at least as
	 * long, because the grid code reads both with the same index.
	 */
	private String[] bianminTitles = { "加油站", "修伞", "修鞋", "修钟表", "修小家电",
			"修自行车", "修配钥匙", "水煤电缴费点", "家政", "外卖", "美食" };
	/** 城管机关 **/
	private int[] jiguanIcons = { R.drawable.map_chengguanzhudi_middle,
			R.drawable.map_banshi_middle };
	private String[] jiguanTitles = { "城管驻地", "办事窗口" };
	/** 家政服务兴趣点 **/
	private int[] shenghuoIcons = { R.drawable.map_sqjz_middle,
			R.drawable.map_fwzj_middle, R.drawable.map_stgd_middle,
			R.drawable.map_ks_middle, R.drawable.map_gq_middle,
			R.drawable.map_ss_middle, R.drawable.map_yly_middle };
	private String[] shenghuoTitles = { "社区家政", "房屋中介", "管道疏通", "开锁", "灌气",
			"送水", "养老院" };
	/** 维修服务兴趣点 **/
	private int[] weixiuIcons = { R.drawable.map_jdwx_middle,
			R.drawable.map_fwwx_middle, R.drawable.map_dnwx_middle,
			R.drawable.map_sjwx_middle, R.drawable.map_jjwx_middle,
			R.drawable.map_xiusan_middle, R.drawable.map_xiuxie_middle,
			R.drawable.map_xiubiao_middle, R.drawable.map_xiujiadian_middle,
			R.drawable.map_xiuche_middle, R.drawable.map_peiyaoshi_middle };
	private String[] weixiuTitles = { "家电维修", "房屋维修", "电脑维修", "手机维修",
			"家具维修", "修伞", "修鞋", "修钟表", "修小家电", "修自行车", "修配钥匙" };
	/** 婚庆服务兴趣点 **/
	private int[] hunqingIcons = { R.drawable.map_xiusan_middle,
			R.drawable.map_xiuxie_middle };
	private String[] hunqingTitles = { "婚庆策划", "婚纱摄影" };
	/** 医疗健康兴趣点 **/
	private int[] yiliaoIcons = { R.drawable.map_dxyy_middle,
			R.drawable.map_sqyy_middle, R.drawable.map_yd_middle };
	private String[] yiliaoTitles = { "大型医院", "社区医院", "药店" };
	/** 汽车服务兴趣点 **/
	private int[] qicheIcons = { R.drawable.map_zc_middle,
			R.drawable.map_dj_middle, R.drawable.map_qcjy_middle,
			R.drawable.map_qxby_middle, R.drawable.map_njyc_middle };
	private String[] qicheTitles = { "租车", "代驾", "汽车救援", "汽修保养", "年检验车" };
	/** 其它服务兴趣点 **/
	private int[] qitaIcons = { R.drawable.map_sqcs_middle,
			R.drawable.map_kd_middle, R.drawable.map_toilet_middle,
			R.drawable.map_tingche_middle, R.drawable.map_jiayouzhan_middle,
			R.drawable.map_jiaofei_middle, R.drawable.map_waimai_middle,
			R.drawable.map_meishi_middle };
	private String[] qitaTitles = { "社区超市", "快递", "公厕", "停车场", "加油站", "水煤电缴费点",
			"外卖", "美食" };
	/** 便民工具查询便民生活兴趣点图标 **/
	private int[] bmShenghuoIcons = { R.drawable.map_jiayouzhan_middle,
			R.drawable.map_xiubiao_middle, R.drawable.map_xiuche_middle,
			R.drawable.map_xiujiadian_middle, R.drawable.map_xiusan_middle,
			R.drawable.map_xiuxie_middle, R.drawable.map_peiyaoshi_middle };
	private String[] bmShenghuoTitles = { "加油站", "修钟表", "修自行车", "修小家电",
			"修伞", "修鞋", "修配钥匙" };

	/**
	 * 选中第 index 个兴趣点并显示其概要信息，其余兴趣点恢复为小图标
	 */
	OverlayItem selectItem(SearchItem query, int index, MarkerOverlay overlay) {
		// Walks every item in the overlay: each first gets its own type icons, then the small
		// icon, or the large one when it sits at index. The item at index also fills the summary
		// panel, the map animates to it and it is returned. An index of -1 matches nothing, so
		// every item ends small, the panel keeps its content and null is returned.
		OverlayItem selected = null;
		ArrayList<OverlayItem> allItem = overlay.getAllItem();
		for (int i = 0; i < allItem.size(); i++) {
			OverlayItem overlayItem = allItem.get(i);
			// Must come before setMarker, since it swaps miniMarker and midMarker to this item's
			// type; a type without its own icons keeps the previous item's pair.
			applyMarkerIcons(overlayItem);
			if (i != index) {
				overlayItem.setMarker(miniMarker);
			} else {
				overlayItem.setMarker(midMarker);
				searchPanel.removeAllViews();
				showSimpleInfo(overlayItem, query);
				mapView.getController().animateTo(overlayItem.getPoint());
				selected = overlayItem;
			}
			// Each item's new marker is pushed to the overlay here; the single refresh after the
			// loop redraws them all at once.
			overlay.updateItem(overlayItem);
		}
		mapView.refresh();
		return selected;
	}

	/**
	 * 搜索框搜索：输入为空时重新查询，输入数字时按距离（米）过滤，否则按名称过滤
	 */
	void searchKeyword() {
		// The trimmed text chooses the path: empty reloads the 2000 m search, digits only is a
		// distance in metres, and anything else is a text filter. Both filters need a loaded
		// result in allItems; without one the user is told and the search reloads.
		String key = searchInput.getText().toString().trim();
		if ("".equals(searchInput.getText().toString().trim())) {
			searchNearby(2000);
		} else if (allItems != null && !allItems.isEmpty()) {
			// Empty text was handled above, so a match here means one or more digits, parsed as
			// metres.
			if (Pattern.compile("[0-9]*").matcher(key).matches()) {
				double range = Double.parseDouble(searchInput.getText().toString().trim());
				double centerLat;
				double centerLng;
				// Both centre coordinates end up in radians (degrees × 3.1415926 / 180); the
				// device fix gives degrees directly, while items and the stored city value are
				// first divided by 1E6.
				if (locateService != null && locateService.getLastLocation() != null) {
					centerLat = locateService.getLastLocation().getLatitude() * 3.1415926 / 180.0;
					centerLng = locateService.getLastLocation().getLongitude() * 3.1415926 / 180.0;
				} else {
					// The cached city position is stored in microdegrees, so it is converted the
					// same way as the items below.
					centerLat = Double.parseDouble(SharedPrefTool.getValue("SP_LOCATE_CITY",
							"LOCATE_CITY_LATITUDE", "-1")) / 1E06 * 3.1415926 / 180.0;
					centerLng = Double.parseDouble(SharedPrefTool.getValue("SP_LOCATE_CITY",
							"LOCATE_CITY_LONGITUDE", "-1")) / 1E06 * 3.1415926 / 180.0;
				}
				// Up to 2000 m the loaded result is filtered on the device; a larger distance
				// starts a new server search with that value as the range argument.
				if (range <= 2000.0) {
					List<OverlayItem> list = new ArrayList<OverlayItem>();
					for (OverlayItem overlayItem : allItems) {
						double itemLat = overlayItem.getPoint().getLatitudeE6() / 1E06 * 3.1415926 / 180.0;
						double itemLng = overlayItem.getPoint().getLongitudeE6() / 1E06 * 3.1415926 / 180.0;
						// 球面距离（半正矢公式）
						double latTerm = Math.pow(Math.sin((itemLat - centerLat) / 2.0), 2.0);
						double lngTerm = Math.cos(itemLat) * Math.cos(centerLat)
								* Math.pow(Math.sin((itemLng - centerLng) / 2.0), 2.0);
						// The arc is scaled by the 6378137 m equatorial radius and rounded to four
						// decimals before comparing. Example: an item 0.001° north of the centre
						// gives a half-angle of 8.7266e-6 rad, so asin(sqrt(7.615e-11)) × 2 ×
						// 6378137 ≈ 111.32 m; it passes a range of 200 but not 100.
						if (Math.round(Math.asin(Math.sqrt(latTerm + lngTerm)) * 2.0
								* 6.378137E06 * 10000.0) / 10000.0 <= range) {
							list.add(overlayItem);
						}
					}
					// Only filteredItems changes; allItems keeps the full result, so a wider
					// distance or another keyword can be applied next.
					filteredItems = list;
					buildInterestNames();
					// showResults redraws the overlay, list and summary for poiQuery; the spinner
					// rebuilt just before lists only types present in the filtered set.
					showResults(poiQuery);
				} else {
					// Beyond 2000 m, the range every initial load passes, the held data cannot
					// contain farther items, so a fresh search with this range is started.
					searchNearby((int) range);
				}
			} else {
				// The untrimmed text is used here, so spaces typed around the keyword take part in
				// the match. The test is a substring match on getPhone(), the same value
				// showSimpleInfo shows on the name line.
				String keyword = searchInput.getText().toString();
				List<OverlayItem> list = new ArrayList<OverlayItem>();
				for (OverlayItem overlayItem : allItems) {
					if (((InspectOverlayItem) overlayItem).getPhone().contains(keyword)) {
						list.add(overlayItem);
					}
				}
				filteredItems = list;
				buildInterestNames();
				interestAdapter.notifyDataSetChanged();
				showResults(poiQuery);
			}
		} else {
			Toast.makeText(this, "数据为空，正在重新获取数据，获取数据完成后，请重新搜索",
					Toast.LENGTH_SHORT).show();
			// The keyword is not re-applied after this reload; the user has to search again once
			// the data has arrived.
			searchNearby(2000);
		}
	}

	/**
	 * 把类型为 type 的兴趣点加入 list
	 */
	void collectItemsOfType(int type, List list) {
		// Appends, in allItems order, every item whose getIndex() equals type; list is not cleared
		// first, and allItems must already be loaded.
		for (OverlayItem overlayItem : allItems) {
			if (((InspectOverlayItem) overlayItem).getIndex() == type) {
				list.add((InspectOverlayItem) overlayItem);
			}
		}
	}

	/**
	 * 切换兴趣点面板与搜索框
	 */
	void toggleInterestPanel() {
		// interestVisible records which state is showing; onKeyDown reads it so Back can close the
		// panel, restoring the same views as the hide branch here.
		if (interestVisible) {
			interestVisible = false;
			interestPanel.setVisibility(View.GONE);
			listPanel.setVisibility(View.GONE);
			searchPanel2.setVisibility(View.VISIBLE);
		} else {
			interestVisible = true;
			interestPanel.setVisibility(View.VISIBLE);
			listPanel.setVisibility(View.VISIBLE);
			searchPanel2.setVisibility(View.GONE);
		}
	}

	/**
	 * 概要信息中只显示地址
	 */
	void showAddressInfo(String addr) {
		((TextView) busPanel.findViewById(R.id.map_poi_simple_info_name)).setVisibility(View.GONE);
		// Only the address line is shown; busPanel is not attached to searchPanel here,
		// refreshAfterAddress does that.
		TextView addrText = (TextView) busPanel.findViewById(R.id.map_poi_simple_info_addr);
		addrText.setVisibility(View.VISIBLE);
		addrText.setText(addr);
		((TextView) busPanel.findViewById(R.id.map_poi_simple_info_contents))
				.setVisibility(View.GONE);
		((ImageView) busPanel.findViewById(R.id.map_poi_simple_info_dial)).setVisibility(View.GONE);
		mapView.refresh();
	}

	/**
	 * 地址解析完成后显示概要信息面板
	 */
	void refreshAfterAddress() {
		// busPanel is detached before being added again because an Android view can have only one
		// parent; adding it while still attached would throw.
		searchPanel.removeAllViews();
		searchPanel.addView(busPanel);
		searchPanel.setVisibility(View.VISIBLE);
		searchPanel.bringToFront();
	}

	/**
	 * Order matters: the category branches set poiTypes, the markers and eventType before the load
	 * task runs, and locator, tapPoint and the touch and geocode listeners are set only after a
	 * known type started a search. A missing "key" extra returns before any view lookup; an
	 * unknown type returns after the views are wired but before the dialog and listeners, leaving
	 * locator null.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Intent curIntent = getIntent();
		SearchItem item = (SearchItem) curIntent.getSerializableExtra("key");
		if (item == null) {
			return;
		}
		poiQuery = item;
		// Case queries (CG_ANJIAN) build no icon grid; the other categories fill interestItems
		// with rows of up to two icons and titles.
		if (!item.getType().equalsIgnoreCase("CG_ANJIAN")) {
			if (item.getType().equalsIgnoreCase("CG_JIGUAN")) {// 城管机关
				Map<String, Object> item_jiguan = new HashMap<String, Object>();
				int shangLimit;
				// Icons are paired into rows; with an odd count the last icon is held back and
				// appended alone after the pairs. jiguanIcons has two entries, so this yields one
				// full row and no single row.
				if (jiguanIcons.length % 2 == 0) {
					shangLimit = jiguanIcons.length;
				} else {
					shangLimit = jiguanIcons.length - 1;
					item_jiguan.put("leftIcon", jiguanIcons[shangLimit]);
					item_jiguan.put("leftTitle", jiguanTitles[shangLimit]);
				}
				for (int i = 0; i < shangLimit; i += 2) {
					Map<String, Object> item1 = new HashMap<String, Object>();
					item1.put("leftIcon", jiguanIcons[i]);
					item1.put("leftTitle", jiguanTitles[i]);
					item1.put("rightIcon", jiguanIcons[i + 1]);
					item1.put("rightTitle", jiguanTitles[i + 1]);
					interestItems.add(item1);
				}
				if (!item_jiguan.isEmpty()) {
					interestItems.add(item_jiguan);
				}
			} else if (item.getType().equalsIgnoreCase("CG_CESUO")) {// 公共厕所
				Map<String, Object> item_ces = new HashMap<String, Object>();
				item_ces.put("leftIcon", R.drawable.map_toilet_middle);
				item_ces.put("leftTitle", "公厕");
				interestItems.add(item_ces);
			} else if (item.getType().equalsIgnoreCase("CG_TINGCHE")) {// 停车场
				Map<String, Object> item_tc = new HashMap<String, Object>();
				item_tc.put("leftIcon", R.drawable.map_tingche_middle);
				item_tc.put("leftTitle", "停车场");
				interestItems.add(item_tc);
			} else if (item.getType().equalsIgnoreCase("CG_BMSHENGHUO")) {// 便民工具维修点
				Map<String, Object> item_bmsh = new HashMap<String, Object>();
				// bmShenghuoIcons has seven entries, so shangLimit1 is 6: rows (加油站, 修钟表), (修自行车,
				// 修小家电), (修伞, 修鞋), then 修配钥匙 alone.
				int shangLimit1;
				if (bmShenghuoIcons.length % 2 == 0) {
					shangLimit1 = bmShenghuoIcons.length;
				} else {
					shangLimit1 = bmShenghuoIcons.length - 1;
					item_bmsh
							.put("leftIcon", bmShenghuoIcons[shangLimit1]);
					item_bmsh.put("leftTitle", bmShenghuoTitles[shangLimit1]);
				}
				for (int i = 0; i < shangLimit1; i += 2) {
					Map<String, Object> item1 = new HashMap<String, Object>();
					item1.put("leftIcon", bmShenghuoIcons[i]);
					item1.put("leftTitle", bmShenghuoTitles[i]);
					item1.put("rightIcon", bmShenghuoIcons[i + 1]);
					item1.put("rightTitle", bmShenghuoTitles[i + 1]);
					interestItems.add(item1);
				}
				if (!item_bmsh.isEmpty()) {
					interestItems.add(item_bmsh);
				}
			} else if (item.getType().equalsIgnoreCase("CG_BMJIAOFEI")) {// 便民工具水电缴费点
				Map<String, Object> item_ces = new HashMap<String, Object>();
				item_ces.put("leftIcon", R.drawable.map_jiaofei_middle);
				item_ces.put("leftTitle", "水煤电缴费");
				interestItems.add(item_ces);
			} else if (item.getType().equalsIgnoreCase("CG_BMJIAZHENG")) {// 便民工具家政服务
				Map<String, Object> item_ces = new HashMap<String, Object>();
				item_ces.put("leftIcon", R.drawable.map_jiazheng_middle);
				item_ces.put("leftTitle", "家政服务");
				interestItems.add(item_ces);
			} else if (item.getType().equalsIgnoreCase("CG_BMMEISHI")) {// 便民工具美食
				// Two single-icon rows, 美食 and 外卖, matching the two codes 16 and 19 this category
				// searches below.
				Map<String, Object> item_ces = new HashMap<String, Object>();
				item_ces.put("leftIcon", R.drawable.map_meishi_middle);
				item_ces.put("leftTitle", "美食");
				interestItems.add(item_ces);
				
				// 外卖
				Map<String, Object> item_waimai = new HashMap<String, Object>();
				item_waimai.put("leftIcon",R.drawable.map_waimai_middle);
				item_waimai.put("leftTitle", "外卖");
				interestItems.add(item_waimai);
			}

			else if (item.getType().equalsIgnoreCase("CG_BIANMIN")) {
				Map<String, Object> item_bianmin = new HashMap<String, Object>();//便民兴趣点
				
				// bianminIcons has eleven entries: five paired rows, then 美食 alone in a final row.
				int shangLimit3;
				if (bianminIcons.length % 2 == 0) {
					shangLimit3 = bianminIcons.length;
				} else {
					shangLimit3 = bianminIcons.length - 1;
					item_bianmin.put("leftIcon", bianminIcons[shangLimit3]);
					item_bianmin.put("leftTitle", bianminTitles[shangLimit3]);
				}
				for (int i = 0; i < shangLimit3; i += 2) {
					Map<String, Object> item1 = new HashMap<String, Object>();
					item1.put("leftIcon", bianminIcons[i]);
					item1.put("leftTitle", bianminTitles[i]);
					item1.put("rightIcon", bianminIcons[i + 1]);
					item1.put("rightTitle", bianminTitles[i + 1]);
					interestItems.add(item1);
				}
				if (!item_bianmin.isEmpty()) {
					interestItems.add(item_bianmin);
				}
			}
		}

		interestIconList = (LinearLayout) this
				.findViewById(R.id.map_interest_icon_list);
		vectorButton = (ImageView) findViewById(R.id.map_vector);
		satelliteButton = (ImageView) findViewById(R.id.map_sallite);
		nearbyButton = (ImageView) findViewById(R.id.map_nearby);
		searchButton = (ImageView) findViewById(R.id.map_imgSearch);
		searchButton.setVisibility(View.VISIBLE);
		if (Pattern.compile("[0-9]*").matcher(item.getType()).matches()) {// 判断请求的请求是不是银行兴趣点
			bankType = Integer.parseInt(item.getType());
			// Bank mode hides the satellite button and reads isBankManager from the intent; an
			// all-digit type outside 20 to 37 keeps its parsed value but triggers no bank
			// behaviour.
			if (bankType >= 20 && bankType <= 37) {
				satelliteButton.setVisibility(View.GONE);
				isBankManager = curIntent.getBooleanExtra("isBankManager",
						false);
			}
		}
		interestPanel = (LinearLayout) findViewById(R.id.map_interest);
		interestSpinner = (Spinner) findViewById(R.id.map_interest_filter);
		showInterestButton = (ImageView) findViewById(R.id.map_imgShowInterest);
		searchPanel2 = (LinearLayout) findViewById(R.id.map_search_ll);
		searchPanel2.setVisibility(View.VISIBLE);
		searchInput = (EditText) findViewById(R.id.map_et_search);
		searchSubmitButton = (ImageView) findViewById(R.id.map_btn_search);
		listPanel = (LinearLayout) findViewById(R.id.map_search_list_panel);
		listPanel.setVisibility(View.GONE);
		listView = (StepLoadListView) findViewById(R.id.map_poi_detail_info_listview);
		searchPanel = (LinearLayout) findViewById(R.id.map_poi_simple_info);
		// 概要信息
		busPanel = LayoutInflater.from(this).inflate(
				R.layout.map_poi_simple_info_panel, null);

		popupView = getLayoutInflater().inflate(R.layout.popview, null);
		// The popup is added once with no anchor point and kept hidden; showPopupWindow later
		// gives it a point and shows it.
		mapView.addView(popupView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.BOTTOM_CENTER));

		popupView.setVisibility(View.GONE);

		popupNameText = (TextView) popupView.findViewById(R.id.navi_poi_name);
		navStartButton = (Button) popupView.findViewById(R.id.navi_start);
		navCloseButton = (Button) popupView.findViewById(R.id.navi_close);
		navStartText = (TextView) popupView.findViewById(R.id.navi_start_tv);
		navCloseIcon = (ImageView) popupView.findViewById(R.id.navi_close_iv);

		// Returning false does not consume the touch, so the popup's normal touch handling still
		// runs.
		popupView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}

		});

		// One listener serves every button, telling them apart by object identity.
		OnClickListener clickListener = new OnClickListener() {
			public void onClick(View v) {
				if (navStartButton == v || navStartText == v) {

					// A position counts as chosen only once address is non-empty; otherwise the
					// user is asked to pick one.
					if (address != null && !"".equals(address)) {

						if (bankType >= 20 && bankType <= 37) {
							Intent intent = new Intent(NearBySearchActivity.this,
									SubmitBankPositionActivity.class);

							// Coordinates go out as integer microdegrees taken from tapPoint.
							intent.putExtra("latitude",
									tapPoint.getLatitudeE6());
							intent.putExtra("longitude",
									tapPoint.getLongitudeE6());
							intent.putExtra("bankType", poiQuery.getType());
							startActivity(intent);
						} else {
							Intent intent = new Intent(NearBySearchActivity.this,
									ReportActivity.class);
							// 设置事件类型
							intent.putExtra("item", 1);
							intent.putExtra("pageType", 4);
							intent.putExtra("addr", address);
							intent.putExtra("latitude", tapPoint.getLatitudeE6());
							intent.putExtra("longitude", tapPoint.getLongitudeE6());
							intent.putExtra("district", district);
							intent.putExtra("street", street);
							intent.putExtra("rectype", 3);
							intent.putExtra("eventtype", eventType);
							intent.putExtra("title", "有奖爆料");
							startActivity(intent);
						}

					} else {
						Toast.makeText(NearBySearchActivity.this, "请选取位置",
								Toast.LENGTH_LONG).show();
					}
				} else if (navCloseButton == v || navCloseIcon == v) {
					popupView.setVisibility(View.GONE);
				} else if (vectorButton == v) {
					vectorButton.setVisibility(View.GONE);
					satelliteButton.setVisibility(View.VISIBLE);
				} else if (satelliteButton == v) {
					satelliteButton.setVisibility(View.GONE);
					vectorButton.setVisibility(View.VISIBLE);
				} else if (nearbyButton == v) {
					// The button hides itself; searchNearby shows it again only for the ALL
					// category.
					nearbyButton.setVisibility(View.GONE);
					searchNearby(defaultRange);
				} else if (searchButton == v) {

					// Shows the search box and hides the icon and result lists without changing
					// interestVisible, so a later toggle still follows its old state.
					searchPanel2.setVisibility(View.VISIBLE);
					interestIconList.setVisibility(View.GONE);
					listPanel.setVisibility(View.GONE);
				} else if (searchSubmitButton == v) {
					searchKeyword();
				} else if (showInterestButton == v) {
					toggleInterestPanel();
				}
			}
		};

		vectorButton.setOnClickListener(clickListener);
		satelliteButton.setOnClickListener(clickListener);
		nearbyButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		searchSubmitButton.setOnClickListener(clickListener);
		navCloseButton.setOnClickListener(clickListener);
		navCloseIcon.setOnClickListener(clickListener);
		navStartText.setOnClickListener(clickListener);
		navStartButton.setOnClickListener(clickListener);
		showInterestButton.setOnClickListener(clickListener);

		interestSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Nothing can be filtered until a result has built itemOverlay and allItems.
				if (itemOverlay == null || allItems == null) {
					return;
				}

				// Each pick filters the whole search result again, so items that an earlier pick
				// removed come back.
				itemOverlay.removeAll();
				itemOverlay.addItem(filteredItems);
				// A copy is iterated because removeItem changes the overlay's own list during the
				// loop.
				List<OverlayItem> list = new ArrayList<OverlayItem>(itemOverlay.getAllItem());

				List<OverlayItem> moveItems = new ArrayList<OverlayItem>();

				// buildInterestNames lists the labelled type codes in the order they are first
				// met, so entry n (after "全部") is the n-th such code.
				List<Integer> codes = new ArrayList<Integer>();
				// Worked example: filteredItems with codes 7, 9, 7, 17 gives codes [7, 9, 17] and
				// spinner entries 全部, 加油站, 修鞋, 公厕; position 2 selects 9, while position 0 or one
				// past the list gives 0.
				for (OverlayItem overlayItem : filteredItems) {
					int code = ((InspectOverlayItem) overlayItem).getIndex();
					// This range must match the codes buildInterestNames gives labels to, or
					// spinner positions stop lining up with type codes.
					if ((code >= 1 && code <= 19 || code >= 38 && code <= 63) && !codes.contains(code)) {
						codes.add(code);
					}
				}
				int type = position > 0 && position <= codes.size() ? codes.get(position - 1) : 0;

				for (OverlayItem overlayItem : list) {
					int overlayItemType = ((InspectOverlayItem) overlayItem)
							.getIndex();
					// The chosen entry's type code is compared with the item's type code from
					// getIndex(). "全部" keeps every item; codes 1 to 19 keep only items of that
					// type code. Any other code removes nothing.
					switch (type) {
					case 0:
						break;
					case 1:
						if (overlayItemType != 1) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 2:
						if (overlayItemType != 2) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 3:
						if (overlayItemType != 3) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 4:
						if (overlayItemType != 4) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 5:
						if (overlayItemType != 5) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 6:
						if (overlayItemType != 6) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 7:
						if (overlayItemType != 7) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 8:
						if (overlayItemType != 8) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 9:
						if (overlayItemType != 9) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 10:
						if (overlayItemType != 10) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 11:
						if (overlayItemType != 11) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 12:
						if (overlayItemType != 12) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 13:
						if (overlayItemType != 13) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 14:
						if (overlayItemType != 14) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 15:
						if (overlayItemType != 15) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 16:
						if (overlayItemType != 16) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 17:
						if (overlayItemType != 17) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 18:
						if (overlayItemType != 18) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;
					case 19:
						if (overlayItemType != 19) {
							moveItems.add(overlayItem);
							itemOverlay.removeItem(overlayItem);
						}
						break;

					default:
						break;
					}
				}
				// 全部 restores each loaded item's small per-type icon, undoing any large icon an
				// earlier selection set.
				if (position == 0) {
					for (int i = 0; i < allItems.size(); i++) {
						OverlayItem overlayItem = allItems.get(i);
						applyMarkerIcons(overlayItem);
						overlayItem.setMarker(miniMarker);
						itemOverlay.updateItem(overlayItem);
					}
				}
				// allItems keeps every loaded item, so later keyword or distance searches still see
				// the items that this filter hides.
				mapView.refresh();
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// 创建ArrayAdapter
		interestAdapter = new ArrayAdapter(this,
				R.layout.simple_spinner_item, interestNames);
		interestAdapter
				.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		interestSpinner.setAdapter(interestAdapter);

		Handler handler = new Handler();
		NearByPoiLoadTask task = new NearByPoiLoadTask(
				new PoiListLoadedCallback(this, handler, item));

		// Coordinates are strings in microdegrees: the device fix is scaled by 1E6 and truncated,
		// e.g. 39.9151234° becomes 39915123; otherwise the stored city values are passed as saved,
		// with "-1" when none is stored.
		String latitude, longitude;
		if (locateService == null || locateService.getLastLocation() == null) {
			latitude = SharedPrefTool.getValue("SP_LOCATE_CITY",
					"LOCATE_CITY_LATITUDE", "-1");
			longitude = SharedPrefTool.getValue("SP_LOCATE_CITY",
					"LOCATE_CITY_LONGITUDE", "-1");
		} else {
			int x = (int) (locateService.getLastLocation().getLatitude() * 1E6);
			int y = (int) (locateService.getLastLocation().getLongitude() * 1E6);
			latitude = x + "";
			longitude = y + "";
		}
		// Every branch passes the type list, the range "2000", defaultRadius and the centre; ALL
		// passes poiTypes while it still holds its initial empty string.
		if ((item.getType()).equalsIgnoreCase("ALL")) {// 全部
			task.execute(poiTypes, "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.mini_marker);
			midMarker = getResources().getDrawable(R.drawable.mid_marker);
			eventType = 0;
			poiType = 0;
			nearbyButton.setVisibility(View.VISIBLE);
			satelliteButton.setVisibility(View.GONE);
			showInterestButton.setVisibility(View.GONE);
		} else if ((item.getType()).equalsIgnoreCase("CG_ANJIAN")) {// 全部案件
			poiTypes = "1,2";
			task.execute(poiTypes, "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.mini_marker);
			midMarker = getResources().getDrawable(R.drawable.mid_marker);
			eventType = 0;
			poiType = 0;
		} else if ((item.getType()).equalsIgnoreCase("CG_JIGUAN")) {// 城管机关
			poiTypes = "3,4,5,6";
			task.execute(poiTypes, "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(
					R.drawable.map_chengguanzhudi_middle);
			midMarker = getResources().getDrawable(
					R.drawable.map_chengguanzhudi_big);
			// Here CG_JIGUAN reports eventType 88 and the toilet and parking branches 89, where
			// searchNearby uses 2 for them; the report intent carries whichever value was set
			// last.
			eventType = 88;
			poiType = 0;
		} else if ((item.getType()).equalsIgnoreCase("CG_CESUO")) {// 公共厕所
			poiTypes = "17";
			task.execute(poiTypes, "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_toilet_middle);
			midMarker = getResources().getDrawable(R.drawable.map_toilet_big);
			eventType = 89;
		} else if ((item.getType()).equalsIgnoreCase("CG_TINGCHE")) {// 停车场
			poiTypes = "18";
			task.execute(poiTypes, "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(
					R.drawable.map_tingche_middle);
			midMarker = getResources()
					.getDrawable(R.drawable.map_tingche_big);
			eventType = 89;
		} else if (item.getType().equalsIgnoreCase("CG_BMSHENGHUO")) {// 便民工具维修点
			poiTypes = "7,8,9,10,11,12,13";
			task.execute(poiTypes, "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker= getResources().getDrawable(R.drawable.map_server_big);
			eventType = 2;
			poiType = 5;
		} else if (item.getType().equalsIgnoreCase("CG_BMJIAOFEI")) {// 便民工具水电缴费
			poiTypes = "14";
			task.execute(poiTypes, "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_jiaofei_middle);
			midMarker = getResources().getDrawable(R.drawable.map_jiaofei_big);
			eventType = 2;
			poiType = 11;
		} else if (item.getType().equalsIgnoreCase("CG_BMJIAZHENG")) {// 便民工具家政服务
			poiTypes = "15";
			task.execute(poiTypes, "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_jiazheng_middle);
			midMarker = getResources().getDrawable(R.drawable.map_jiazheng_big);
			eventType = 2;
			poiType = 12;
		} else if (item.getType().equalsIgnoreCase("CG_BMMEISHI")) {//便民工具美食
			poiTypes = "16,19";
			task.execute(poiTypes, "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_meishi_middle);
			midMarker = getResources().getDrawable(R.drawable.map_meishi_big);
			eventType = 2;
			poiType = 16;
		} else if (item.getType().equalsIgnoreCase("CG_BIANMIN")) {//所有的便民查询
			poiTypes = "4,5,6,7,8,9,10,11,12,13,16,19";
			task.execute(poiTypes, "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 0;
			poiType = 0;
		}//银行
		else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_20 + "")) {
			// Each bank branch sends the literal code beside it and stores the same string in
			// poiTypes, so searchNearby can repeat that query.
			poiTypes = "20";
			task.execute("20", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_21 + "")) {
			poiTypes = "21";
			task.execute("21", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_22 + "")) {
			poiTypes = "22";
			task.execute("22", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_23 + "")) {
			poiTypes = "23";
			task.execute("23", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_24 + "")) {
			poiTypes = "24";
			task.execute("24", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_25 + "")) {
			poiTypes = "25";
			task.execute("25", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_26 + "")) {
			poiTypes = "26";
			task.execute("26", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_27 + "")) {
			poiTypes = "27";
			task.execute("27", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_28 + "")) {
			poiTypes = "28";
			task.execute("28", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_29 + "")) {
			poiTypes = "29";
			task.execute("29", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker =getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_30 + "")) {
			poiTypes = "30";
			task.execute("30", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_31 + "")) {
			poiTypes = "31";
			task.execute("31", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_32 + "")) {
			poiTypes = "32";
			task.execute("32", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_33 + "")) {
			poiTypes = "33";
			task.execute("33", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_34 + "")) {
			poiTypes = "34";
			task.execute("34", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_35 + "")) {
			poiTypes = "35";
			task.execute("35", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_36 + "")) {
			poiTypes = "36";
			task.execute("36", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (item.getType().equalsIgnoreCase(HomeConstants.CODE_37 + "")) {
			poiTypes = "37";
			task.execute("37", "2000", defaultRadius + "", latitude,longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else {
			// Unknown types stop here, before the dialog, locator and tap overlay are set up.
			return;
		}

		// The dialog is built once and reused by later searches, keeping the cancel listener it
		// was first given.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(NearBySearchActivity.this);
			progressDialog.setTitle("请稍候...");
			progressDialog.setMessage("正在查询,请稍候...");
			progressDialog.setOnCancelListener(new CancelLoadListener(this,
					task));
		}
		progressDialog.show();

		Handler handler2 = new Handler();
		// locator has to be fetched before the geocode listener is attached to it a few lines
		// below.
		locator = locateService.getPoiSearchListener();
		// tapItem, starting at (0, 0), is the only item of pointOverlay.
		tapPoint = new GeoPoint(0, 0);
		tapItem = new OverlayItem(tapPoint, "", "");
		// Map taps go to MapClickListener and geocode results to ReverseGeocodeListener; both
		// receive this activity and handler2.
		mapView.regMapTouchListner(new MapClickListener(this, handler2));
		locationListener = new ReverseGeocodeListener(this, handler2);
		locator.setAddrCallback(locationListener);
		pointOverlay = new ShopOverlay(this, getResources().getDrawable(
				R.drawable.mid_marker), mapView);
		pointOverlay.addItem(tapItem);
		mapView.getOverlays().add(pointOverlay);
		mapView.refresh();
		Toast.makeText(NearBySearchActivity.this, "点击地图可以选定位置",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * 根据当前结果中出现的兴趣点类型构建筛选下拉框
	 */
	final void buildInterestNames() {
		// Labels follow the order in which their codes first appear in filteredItems, each once,
		// after a leading 全部. Codes 1 to 19 and 38 to 63 have labels; any other code, bank codes
		// 20 to 37 included, adds none. The spinner listener rebuilds the same ordered code list,
		// so both must cover the same codes.
		ArrayList list = new ArrayList();
		list.add("全部");
		Iterator iterator = filteredItems.iterator();
		while (iterator.hasNext()) {
			switch (((InspectOverlayItem) (OverlayItem) iterator.next()).getIndex()) {
			case 1:
				if (!list.contains("事件")) {
					list.add("事件");
				}
				break;
			case 2:
				if (!list.contains("部件")) {
					list.add("部件");
				}
				break;
			case 3:
				if (!list.contains("城管机关")) {
					list.add("城管机关");
				}
				break;
			case 4:
				if (!list.contains("办事窗口")) {
					list.add("办事窗口");
				}
				break;
			case 5:
				if (!list.contains("环卫所")) {
					list.add("环卫所");
				}
				break;
			case 6:
				if (!list.contains("违停处理")) {
					list.add("违停处理");
				}
				break;
			case 7:
				if (!list.contains("加油站")) {
					list.add("加油站");
				}
				break;
			case 8:
				if (!list.contains("修伞")) {
					list.add("修伞");
				}
				break;
			case 9:
				if (!list.contains("修鞋")) {
					list.add("修鞋");
				}
				break;
			case 10:
				if (!list.contains("修钟表")) {
					list.add("修钟表");
				}
				break;
			case 11:
				if (!list.contains("修小家电")) {
					list.add("修小家电");
				}
				break;
			case 12:
				if (!list.contains("修自行车")) {
					list.add("修自行车");
				}
				break;
			case 13:
				if (!list.contains("修配钥匙")) {
					list.add("修配钥匙");
				}
				break;
			case 14:
				if (!list.contains("水煤电缴费点")) {
					list.add("水煤电缴费点");
				}
				break;
			case 15:
				if (!list.contains("家政")) {
					list.add("家政");
				}
				break;
			case 16:
				if (!list.contains("外卖")) {
					list.add("外卖");
				}
				break;
			case 17:
				if (!list.contains("公厕")) {
					list.add("公厕");
				}
				break;
			case 18:
				if (!list.contains("停车场")) {
					list.add("停车场");
				}
				break;
			case 19:
				if (!list.contains("美食")) {
					list.add("美食");
				}
				break;
			case 38:
				if (!list.contains("月嫂")) {
					list.add("月嫂");
				}
				break;
			case 39:
				if (!list.contains("保姆")) {
					list.add("保姆");
				}
				break;
			case 40:
				if (!list.contains("钟点工")) {
					list.add("钟点工");
				}
				break;
			case 41:
				if (!list.contains("护工")) {
					list.add("护工");
				}
				break;
			case 42:
				if (!list.contains("涉外家政")) {
					list.add("涉外家政");
				}
				break;
			case 43:
				if (!list.contains("育儿嫂")) {
					list.add("育儿嫂");
				}
				break;
			case 44:
				if (!list.contains("催乳师")) {
					list.add("催乳师");
				}
				break;
			case 45:
				if (!list.contains("管家")) {
					list.add("管家");
				}
				break;
			case 46:
				if (!list.contains("居家养老")) {
					list.add("居家养老");
				}
				break;
			case 47:
				if (!list.contains("养老院")) {
					list.add("养老院");
				}
				break;
			case 48:
				if (!list.contains("家电维修")) {
					list.add("家电维修");
				}
				break;
			case 49:
				if (!list.contains("房屋维修")) {
					list.add("房屋维修");
				}
				break;
			case 50:
				if (!list.contains("电脑维修")) {
					list.add("电脑维修");
				}
				break;
			case 51:
				if (!list.contains("手机维修")) {
					list.add("手机维修");
				}
				break;
			case 52:
				if (!list.contains("家具维修")) {
					list.add("家具维修");
				}
				break;
			case 53:
				if (!list.contains("婚庆策划")) {
					list.add("婚庆策划");
				}
				break;
			case 54:
				if (!list.contains("婚纱摄影")) {
					list.add("婚纱摄影");
				}
				break;
			case 55:
				if (!list.contains("社区超市")) {
					list.add("社区超市");
				}
				break;
			case 56:
				if (!list.contains("医疗健康")) {
					list.add("医疗健康");
				}
				break;
			case 57:
				if (!list.contains("快递")) {
					list.add("快递");
				}
				break;
			case 58:
				if (!list.contains("租车")) {
					list.add("租车");
				}
				break;
			case 59:
				if (!list.contains("代驾")) {
					list.add("代驾");
				}
				break;
			case 60:
				if (!list.contains("驾校")) {
					list.add("驾校");
				}
				break;
			case 61:
				if (!list.contains("汽修保养")) {
					list.add("汽修保养");
				}
				break;
			case 62:
				if (!list.contains("过户上牌")) {
					list.add("过户上牌");
				}
				break;
			case 63:
				if (!list.contains("年检验车")) {
					list.add("年检验车");
				}
				break;
			default:
				break;
			}
		}
		// A new adapter is created rather than refilling the old one, because the old adapter
		// still refers to the previous list object.
		interestNames = list;
		interestAdapter = new ArrayAdapter(this,
				R.layout.simple_spinner_item, interestNames);
		interestAdapter
				.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		interestSpinner.setAdapter(interestAdapter);
	}

	/**
	 * Repeats the current category's query with range2 as the range argument and hands results to
	 * RangeSearchResultHandler. ALL ignores range2 and always sends "2000" with an empty type
	 * list. It also resets the marker drawables, eventType and poiType, and adds a fresh tap
	 * overlay.
	 */
	private void searchNearby(int range2) {
		Handler handler = new Handler();
		NearByPoiLoadTask task = new NearByPoiLoadTask(
				new RangeSearchResultHandler(this, handler));
		String latitude, longitude;
		if (locateService == null || locateService.getLastLocation() == null) {
			latitude = SharedPrefTool.getValue("SP_LOCATE_CITY",
					"LOCATE_CITY_LATITUDE", "-1");
			longitude = SharedPrefTool.getValue("SP_LOCATE_CITY",
					"LOCATE_CITY_LONGITUDE", "-1");
		} else {
			int x = (int) (locateService.getLastLocation().getLatitude() * 1E6);
			int y = (int) (locateService.getLastLocation().getLongitude() * 1E6);
			latitude = x + "";
			longitude = y + "";
		}
		if (poiQuery.getType().equalsIgnoreCase("ALL")) {// 全部

			task.execute("", "2000", defaultRadius + "", latitude, longitude);
			miniMarker = getResources().getDrawable(R.drawable.mini_marker);
			midMarker = getResources().getDrawable(R.drawable.mid_marker);
			eventType = 0;
			poiType = 0;
			nearbyButton.setVisibility(View.VISIBLE);
			satelliteButton.setVisibility(View.GONE);
			showInterestButton.setVisibility(View.GONE);
		} else if (poiQuery.getType().equalsIgnoreCase("CG_ANJIAN")) {// 全部案件

			task.execute("1,2", range2 + "", defaultRadius + "", latitude,
					longitude);
			miniMarker = getResources().getDrawable(R.drawable.mini_marker);
			midMarker = getResources().getDrawable(R.drawable.mid_marker);
			eventType = 0;
			poiType = 0;
		} else if (poiQuery.getType().equalsIgnoreCase("CG_JIGUAN")) {// 城管机关

			task.execute("3,4,5,6", range2 + "", defaultRadius + "", latitude,
					longitude);
			miniMarker = getResources().getDrawable(R.drawable.mini_marker);
			midMarker = getResources().getDrawable(R.drawable.mid_marker);
			// CG_JIGUAN uses the generic markers and eventType 2 here, unlike onCreate.
			eventType = 2;
			poiType = 0;
		} else if (poiQuery.getType().equalsIgnoreCase("CG_CESUO")) {// 公共厕所

			task.execute("17", range2 + "", defaultRadius + "", latitude,
					longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_toilet_middle);
			midMarker = getResources().getDrawable(R.drawable.map_toilet_big);
			eventType = 2;
			poiType = 14;
		} else if (poiQuery.getType().equalsIgnoreCase("CG_TINGCHE")) {// 停车场

			task.execute("18", range2 + "", defaultRadius + "", latitude,
					longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_tingche_middle);
			midMarker = getResources().getDrawable(R.drawable.map_tingche_big);
			eventType = 2;
			poiType = 15;
		} else if (poiQuery.getType().equalsIgnoreCase("CG_BMSHENGHUO")) {// 便民工具维修点

			task.execute("7,8,9,10,11,12,13", range2 + "", defaultRadius + "",
					latitude, longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_big);
			eventType = 2;
			poiType = 5;
		} else if (poiQuery.getType().equalsIgnoreCase("CG_BMJIAOFEI")) {// 便民工具水电缴费

			task.execute("14", range2 + "", defaultRadius + "", latitude,
					longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_jiaofei_middle);
			midMarker = getResources().getDrawable(R.drawable.map_jiaofei_big);
			eventType = 2;
			poiType = 11;
		} else if (poiQuery.getType().equalsIgnoreCase("CG_BMJIAZHENG")) {// 便民工具家政服务

			task.execute("15", range2 + "", defaultRadius + "", latitude,
					longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_jiazheng_middle);
			midMarker = getResources().getDrawable(R.drawable.map_jiazheng_big);
			eventType = 2;
			poiType = 12;

		} else if (poiQuery.getType().equalsIgnoreCase("CG_BMMEISHI")) {// 便民工具美食

			task.execute("16,19", range2 + "", defaultRadius + "", latitude,
					longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_meishi_middle);
			midMarker = getResources().getDrawable(R.drawable.map_meishi_big);
			eventType = 2;
			poiType = 16;
		} else if (poiQuery.getType().equalsIgnoreCase("CG_BIANMIN")) {// 所有的便民查询

			task.execute("4,5,6,7,8,9,10,11,12,13,16,19", range2 + "", defaultRadius + "",
					latitude, longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else if (bankType >= 20 && bankType <= 37) {// 银行网点, the code that onCreate searched

			task.execute(poiTypes, range2 + "", defaultRadius + "", latitude,
					longitude);
			miniMarker = getResources().getDrawable(R.drawable.map_server_mid);
			midMarker = getResources().getDrawable(R.drawable.map_server_mid);
			eventType = 2;
			poiType = 4;
		} else {
			// No branch applies: no query is sent, and the dialog and tap overlay are left alone.
			return;
		}

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(NearBySearchActivity.this);
			progressDialog.setTitle("请稍候...");
			progressDialog.setMessage("正在查询,请稍候...");
			progressDialog.setOnCancelListener(new NearBySearchCancelListener(
					this, task));
		}
		progressDialog.show();

		// Same tail as onCreate, but no touch or geocode listener is registered again, and the tap
		// overlay is a NearBySearchOverlay.
		locator = locateService.getPoiSearchListener();
		tapPoint = new GeoPoint(0, 0);
		tapItem = new OverlayItem(tapPoint, "", "");
		pointOverlay = new NearBySearchOverlay(this, getResources()
				.getDrawable(R.drawable.mid_marker), mapView);
		pointOverlay.addItem(tapItem);
		mapView.getOverlays().add(pointOverlay);
		mapView.refresh();
		Toast.makeText(NearBySearchActivity.this, "点击地图可以选定位置",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示查询结果：兴趣点覆盖物、结果列表，并定位到第一个有坐标的兴趣点
	 */
	void showResults(SearchItem query) {
		// The title's back action finishes the activity. Every known category rebuilds the overlay
		// and list; all except ALL and CG_ANJIAN also zoom to level 18. Other non-bank types
		// return before the summary panel is touched.
		super.buildTitle(query.getText(), true, "返回", new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		if (query.getType().equalsIgnoreCase("ALL")) {
			buildItemOverlay(query);
			bindResultList(query);
		} else if (query.getType().equalsIgnoreCase("CG_ANJIAN")) {
			buildItemOverlay(query);
			bindResultList(query);
		} else if (query.getType().equalsIgnoreCase("CG_JIGUAN")) {
			buildItemOverlay(query);
			bindResultList(query);
			mapView.getController().setZoom(18.0F);
		} else if (query.getType().equalsIgnoreCase("CG_CESUO")) {
			buildItemOverlay(query);
			bindResultList(query);
			mapView.getController().setZoom(18.0F);
		} else if (query.getType().equalsIgnoreCase("CG_TINGCHE")) {
			buildItemOverlay(query);
			bindResultList(query);
			mapView.getController().setZoom(18.0F);
		} else if (query.getType().equalsIgnoreCase("CG_BMSHENGHUO")) {
			buildItemOverlay(query);
			bindResultList(query);
			mapView.getController().setZoom(18.0F);
		} else if (query.getType().equalsIgnoreCase("CG_BMJIAOFEI")) {
			buildItemOverlay(query);
			bindResultList(query);
			mapView.getController().setZoom(18.0F);
		} else if (query.getType().equalsIgnoreCase("CG_BMJIAZHENG")) {
			buildItemOverlay(query);
			bindResultList(query);
			mapView.getController().setZoom(18.0F);
		} else if (query.getType().equalsIgnoreCase("CG_BMMEISHI")) {
			buildItemOverlay(query);
			bindResultList(query);
			mapView.getController().setZoom(18.0F);
		} else if (query.getType().equalsIgnoreCase("CG_BIANMIN")) {
			buildItemOverlay(query);
			bindResultList(query);
			mapView.getController().setZoom(18.0F);
		} else {
			if (bankType < 20 || bankType > 37) {
				if (query.getType().equalsIgnoreCase("ALL")) {
					super.switchToStatus(MapStatus.AUTO);
				}
				return;
			}
			buildItemOverlay(query);
			bindResultList(query);
			mapView.getController().setZoom(18.0F);
		}
		// The first item with a point is enlarged, summarised and centred; items without a point
		// are skipped, and an empty result leaves the panel cleared.
		searchPanel.removeAllViews();
		for (OverlayItem overlayItem : filteredItems) {
			if (overlayItem.getPoint() == null) {
				continue;
			}
			// applyMarkerIcons must run first so midMarker is this item's own large icon.
			applyMarkerIcons(overlayItem);
			overlayItem.setMarker(midMarker);
			itemOverlay.updateItem(overlayItem);
			showSimpleInfo(overlayItem, query);
			mapView.getController().setCenter(overlayItem.getPoint());
			break;
		}
		mapView.refresh();
	}

	/**
	 * 绑定结果列表
	 */
	private void bindResultList(final SearchItem query) {
		// Rows come from a copy of filteredItems taken now; CG_JIGUAN uses NearByCGJiguanAdapter
		// and every other handled type NearbyCaseAdaptor. A type matching no branch keeps the
		// previous adapter while still receiving the new click handler.
		List list = new ArrayList();
		for (OverlayItem overlayItem : filteredItems) {
			list.add((InspectOverlayItem) overlayItem);
		}
		if (query.getType().equalsIgnoreCase("CG_JIGUAN")) {
			NearByCGJiguanAdapter adapter = new NearByCGJiguanAdapter(this);
			adapter.setMdata(list);
			listView.getListView().setAdapter(adapter);
		} else if (query.getType().equalsIgnoreCase("CG_ANJIAN")) {
			NearbyCaseAdaptor adaptor = new NearbyCaseAdaptor(this, list);
			listView.getListView().setAdapter(adaptor);
		} else if (query.getType().equalsIgnoreCase("CG_CESUO")) {
			NearbyCaseAdaptor adaptor = new NearbyCaseAdaptor(this, list);
			listView.getListView().setAdapter(adaptor);
		} else if (query.getType().equalsIgnoreCase("CG_TINGCHE")) {
			NearbyCaseAdaptor adaptor = new NearbyCaseAdaptor(this, list);
			listView.getListView().setAdapter(adaptor);
		} else if (query.getType().equalsIgnoreCase("CG_BMSHENGHUO")) {
			NearbyCaseAdaptor adaptor = new NearbyCaseAdaptor(this, list);
			listView.getListView().setAdapter(adaptor);
		} else if (query.getType().equalsIgnoreCase("CG_BMJIAOFEI")) {
			NearbyCaseAdaptor adaptor = new NearbyCaseAdaptor(this, list);
			listView.getListView().setAdapter(adaptor);
		} else if (query.getType().equalsIgnoreCase("CG_BMJIAZHENG")) {
			NearbyCaseAdaptor adaptor = new NearbyCaseAdaptor(this, list);
			listView.getListView().setAdapter(adaptor);
		} else if (query.getType().equalsIgnoreCase("CG_BMMEISHI")) {
			NearbyCaseAdaptor adaptor = new NearbyCaseAdaptor(this, list);
			listView.getListView().setAdapter(adaptor);
		} else if (query.getType().equalsIgnoreCase("CG_BIANMIN")) {
			NearbyCaseAdaptor adaptor = new NearbyCaseAdaptor(this, list);
			listView.getListView().setAdapter(adaptor);
		} else if (bankType >= 20 && bankType <= 37) {
			NearbyCaseAdaptor adaptor = new NearbyCaseAdaptor(this, list);
			listView.getListView().setAdapter(adaptor);
		} else if (query.getType().equalsIgnoreCase("ALL")) {
			NearbyCaseAdaptor adaptor = new NearbyCaseAdaptor(this, list);
			listView.getListView().setAdapter(adaptor);
		}
		listView.getListView().setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The type filter may have removed items from the overlay but not from the list,
				// so the row's item is looked up in the overlay; a hidden item selects none.
				selectItem(query, itemOverlay.getAllItem().indexOf(list.get(position)), itemOverlay);
			}
		});
	}

	/**
	 * 重新生成兴趣点覆盖物
	 */
	private void buildItemOverlay(SearchItem query) {
		// Removing the old overlay first keeps a single result overlay on the map. Mixed-type
		// categories (ALL, CG_BIANMIN, CG_JIGUAN, CG_BMSHENGHUO) get per-type small icons item by
		// item; the others keep the category marker passed to the constructor. After the loop
		// miniMarker holds the last item's icon.
		if (itemOverlay != null) {
			mapView.getOverlays().remove(itemOverlay);
		}
		itemOverlay = new InterestOverlay(this, miniMarker, mapView, query);
		itemOverlay.addItem(filteredItems);
		if (query.getType().equalsIgnoreCase("ALL") || query.getType().equalsIgnoreCase("CG_BIANMIN")
				|| query.getType().equalsIgnoreCase("CG_JIGUAN") || query.getType().equalsIgnoreCase("CG_BMSHENGHUO")) {
			ArrayList<OverlayItem> allItem = itemOverlay.getAllItem();
			for (int i = 0; i < allItem.size(); i++) {
				OverlayItem overlayItem = allItem.get(i);
				applyMarkerIcons(overlayItem);
				overlayItem.setMarker(miniMarker);
				itemOverlay.updateItem(overlayItem);
			}
		}
		mapView.getOverlays().add(itemOverlay);
		mapView.refresh();
	}

	/**
	 * 按兴趣点类型设置小图标和大图标
	 */
	private void applyMarkerIcons(OverlayItem overlayItem) {
		// Sets both shared drawables from the item's getIndex(); a code without a case, such as 1,
		// 2 or 20 to 37, leaves them as they were, so that item inherits the previous one's icons.
		// Example: a code 1 item handled right after a code 17 item gets the toilet icons.
		switch (((InspectOverlayItem) overlayItem).getIndex()) {
		case 3:
			miniMarker = getResources().getDrawable(R.drawable.map_chengguanzhudi_middle);
			midMarker = getResources().getDrawable(R.drawable.map_chengguanzhudi_big);
			break;
		case 4:
			miniMarker = getResources().getDrawable(R.drawable.map_banshi_middle);
			midMarker = getResources().getDrawable(R.drawable.map_banshi_big);
			break;
		case 5:
			miniMarker = getResources().getDrawable(R.drawable.map_huanweisuo_middle);
			midMarker = getResources().getDrawable(R.drawable.map_huanweisuo_big);
			break;
		case 6:
			miniMarker = getResources().getDrawable(R.drawable.map_weiting_middle);
			midMarker = getResources().getDrawable(R.drawable.map_weiting_big);
			break;
		case 7:
			miniMarker = getResources().getDrawable(R.drawable.map_jiayouzhan_middle);
			midMarker = getResources().getDrawable(R.drawable.map_jiayouzhan_big);
			break;
		case 8:
			miniMarker = getResources().getDrawable(R.drawable.map_xiusan_middle);
			midMarker = getResources().getDrawable(R.drawable.map_xiusan_big);
			break;
		case 9:
			miniMarker = getResources().getDrawable(R.drawable.map_xiuxie_middle);
			midMarker = getResources().getDrawable(R.drawable.map_xiuxie_big);
			break;
		case 10:
			miniMarker = getResources().getDrawable(R.drawable.map_xiubiao_middle);
			midMarker = getResources().getDrawable(R.drawable.map_xiubiao_big);
			break;
		case 11:
			miniMarker = getResources().getDrawable(R.drawable.map_xiujiadian_middle);
			midMarker = getResources().getDrawable(R.drawable.map_xiujiadian_big);
			break;
		case 12:
			miniMarker = getResources().getDrawable(R.drawable.map_xiuche_middle);
			midMarker = getResources().getDrawable(R.drawable.map_xiuche_big);
			break;
		case 13:
			miniMarker = getResources().getDrawable(R.drawable.map_peiyaoshi_middle);
			midMarker = getResources().getDrawable(R.drawable.map_peiyaoshi_big);
			break;
		case 14:
			miniMarker = getResources().getDrawable(R.drawable.map_jiaofei_middle);
			midMarker = getResources().getDrawable(R.drawable.map_jiaofei_big);
			break;
		case 15:
			miniMarker = getResources().getDrawable(R.drawable.map_jiazheng_middle);
			midMarker = getResources().getDrawable(R.drawable.map_jiazheng_big);
			break;
		case 16:
			miniMarker = getResources().getDrawable(R.drawable.map_waimai_middle);
			midMarker = getResources().getDrawable(R.drawable.map_waimai_big);
			break;
		case 17:
			miniMarker = getResources().getDrawable(R.drawable.map_toilet_middle);
			midMarker = getResources().getDrawable(R.drawable.map_toilet_big);
			break;
		case 18:
			miniMarker = getResources().getDrawable(R.drawable.map_tingche_middle);
			midMarker = getResources().getDrawable(R.drawable.map_tingche_big);
			break;
		case 19:
			miniMarker = getResources().getDrawable(R.drawable.map_meishi_middle);
			midMarker = getResources().getDrawable(R.drawable.map_meishi_big);
			break;
		case 38:
			miniMarker = getResources().getDrawable(R.drawable.map_sqjz_middle);
			midMarker = getResources().getDrawable(R.drawable.map_sqjz_big);
			break;
		case 39:
			miniMarker = getResources().getDrawable(R.drawable.map_fwzj_middle);
			midMarker = getResources().getDrawable(R.drawable.map_fwzj_big);
			break;
		case 40:
			miniMarker = getResources().getDrawable(R.drawable.map_stgd_middle);
			midMarker = getResources().getDrawable(R.drawable.map_stgd_big);
			break;
		case 41:
			miniMarker = getResources().getDrawable(R.drawable.map_ks_middle);
			midMarker = getResources().getDrawable(R.drawable.map_ks_big);
			break;
		case 42:
			miniMarker = getResources().getDrawable(R.drawable.map_gq_middle);
			midMarker = getResources().getDrawable(R.drawable.map_gq_big);
			break;
		case 43:
			miniMarker = getResources().getDrawable(R.drawable.map_ss_middle);
			midMarker = getResources().getDrawable(R.drawable.map_ss_big);
			break;
		case 44:
			miniMarker = getResources().getDrawable(R.drawable.map_yly_middle);
			midMarker = getResources().getDrawable(R.drawable.map_yly_big);
			break;
		case 45:
			miniMarker = getResources().getDrawable(R.drawable.map_meishi_middle);
			midMarker = getResources().getDrawable(R.drawable.map_meishi_big);
			break;
		case 46:
			miniMarker = getResources().getDrawable(R.drawable.map_meishi_middle);
			midMarker = getResources().getDrawable(R.drawable.map_meishi_big);
			break;
		case 47:
			miniMarker = getResources().getDrawable(R.drawable.map_meishi_middle);
			midMarker = getResources().getDrawable(R.drawable.map_meishi_big);
			break;
		case 48:
			miniMarker = getResources().getDrawable(R.drawable.map_jdwx_middle);
			midMarker = getResources().getDrawable(R.drawable.map_jdwx_big);
			break;
		case 49:
			miniMarker = getResources().getDrawable(R.drawable.map_fwwx_middle);
			midMarker = getResources().getDrawable(R.drawable.map_fwwx_big);
			break;
		case 50:
			miniMarker = getResources().getDrawable(R.drawable.map_dnwx_middle);
			midMarker = getResources().getDrawable(R.drawable.map_dnwx_big);
			break;
		case 51:
			miniMarker = getResources().getDrawable(R.drawable.map_sjwx_middle);
			midMarker = getResources().getDrawable(R.drawable.map_sjwx_big);
			break;
		case 52:
			miniMarker = getResources().getDrawable(R.drawable.map_jjwx_middle);
			midMarker = getResources().getDrawable(R.drawable.map_jjwx_big);
			break;
		case 53:
			miniMarker = getResources().getDrawable(R.drawable.map_hlch_middle);
			midMarker = getResources().getDrawable(R.drawable.map_hlch_big);
			break;
		case 54:
			miniMarker = getResources().getDrawable(R.drawable.map_hssy_middle);
			midMarker = getResources().getDrawable(R.drawable.map_hssy_big);
			break;
		case 55:
			miniMarker = getResources().getDrawable(R.drawable.map_sqcs_middle);
			midMarker = getResources().getDrawable(R.drawable.map_sqcs_big);
			break;
		case 56:
			miniMarker = getResources().getDrawable(R.drawable.map_meishi_middle);
			midMarker = getResources().getDrawable(R.drawable.map_meishi_big);
			break;
		case 57:
			miniMarker = getResources().getDrawable(R.drawable.map_kd_middle);
			midMarker = getResources().getDrawable(R.drawable.map_kd_big);
			break;
		case 58:
			miniMarker = getResources().getDrawable(R.drawable.map_zc_middle);
			midMarker = getResources().getDrawable(R.drawable.map_zc_big);
			break;
		case 59:
			miniMarker = getResources().getDrawable(R.drawable.map_dj_middle);
			midMarker = getResources().getDrawable(R.drawable.map_dj_big);
			break;
		case 60:
			miniMarker = getResources().getDrawable(R.drawable.map_qcjy_middle);
			midMarker = getResources().getDrawable(R.drawable.map_qcjy_big);
			break;
		case 61:
			miniMarker = getResources().getDrawable(R.drawable.map_qxby_middle);
			midMarker = getResources().getDrawable(R.drawable.map_qxby_big);
			break;
		case 62:
			miniMarker = getResources().getDrawable(R.drawable.map_ghsp_middle);
			midMarker = getResources().getDrawable(R.drawable.map_ghsp_big);
			break;
		case 63:
			miniMarker = getResources().getDrawable(R.drawable.map_njyc_middle);
			midMarker = getResources().getDrawable(R.drawable.map_njyc_big);
			break;
		case 64:
			miniMarker = getResources().getDrawable(R.drawable.map_dxyy_middle);
			midMarker = getResources().getDrawable(R.drawable.map_dxyy_big);
			break;
		case 65:
			miniMarker = getResources().getDrawable(R.drawable.map_sqyy_middle);
			midMarker = getResources().getDrawable(R.drawable.map_sqyy_big);
			break;
		case 66:
			miniMarker = getResources().getDrawable(R.drawable.map_yd_middle);
			midMarker = getResources().getDrawable(R.drawable.map_yd_big);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示兴趣点概要信息；城管机关和银行兴趣点显示电话并可拨号
	 */
	private void showSimpleInfo(OverlayItem overlayItem, SearchItem query) {
		// Fills the shared busPanel and places it in searchPanel. The name line shows getPhone()
		// and the address line getAddress(). Ordinary categories show getDescription() in black
		// with no dial button; CG_JIGUAN (matched case-sensitively) and bank mode show getDetail()
		// as a phone number with a dial button.
		searchPanel.removeAllViews();
		TextView nameText = (TextView) busPanel.findViewById(R.id.map_poi_simple_info_name);
		nameText.setVisibility(View.VISIBLE);
		InspectOverlayItem inspectItem = (InspectOverlayItem) overlayItem;
		nameText.setText(inspectItem.getPhone());
		TextView addrText = (TextView) busPanel.findViewById(R.id.map_poi_simple_info_addr);
		addrText.setText(inspectItem.getAddress());
		addrText.setVisibility(View.VISIBLE);
		TextView contentText = (TextView) busPanel.findViewById(R.id.map_poi_simple_info_contents);
		contentText.setVisibility(View.VISIBLE);
		ImageView dialButton = (ImageView) busPanel.findViewById(R.id.map_poi_simple_info_dial);
		if (!query.getType().equals("CG_JIGUAN") && (bankType < 20 || bankType > 37)) {
			contentText.setText(inspectItem.getDescription());
			contentText.setTextColor(Color.BLACK);
			dialButton.setVisibility(View.GONE);
			// busPanel is reused for every item, so the previous item's dial listener is cleared.
			dialButton.setOnClickListener(null);
		} else {
			final String phone = inspectItem.getDetail();
			contentText.setText("" + phone);
			contentText.setTextColor(getResources().getColor(R.color.my_fenlei_addr));
			dialButton.setVisibility(View.VISIBLE);
			// A blank number leaves the button visible but disabled, and a disabled view does not
			// deliver clicks to its listener.
			if (phone != null && !phone.trim().equals("")) {
				dialButton.setEnabled(true);
				dialButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// ACTION_DIAL opens the dialer with the number filled in and leaves
						// placing the call to the user.
						startActivity(new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + phone)));
					}
				});
			} else {
				dialButton.setEnabled(false);
			}
		}
		// searchPanel was emptied at the start of this method, so busPanel has no parent when it
		// is added here.
		searchPanel.addView(busPanel);
		searchPanel.setVisibility(View.VISIBLE);
		searchPanel.bringToFront();
	}

	@Override
	public void onPause() {
		// Detach before pausing so a geocode result arriving while paused does not update this
		// screen. locator stays null when onCreate returned early.
		if (locator != null)
			locator.setAddrCallback(null);
		// Assigned before super.onPause runs; onResume sets it back to false.
		this.useSavedCenter = AppConfig.isMapOpened();
		super.onPause();
		PageTracker.onPageEnd("NearBySearchActivity");
		PageTracker.onPause(this);

	}

	@Override
	public void onStop() {
		if (locator != null)
			locator.setAddrCallback(null);
		super.onStop();
	}

	/**
	 * Reattaches the listener created in onCreate, so a geocode result after resuming updates this
	 * screen again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart("NearBySearchActivity");
		PageTracker.onResume(this);
		if (locator != null)
			locator.setAddrCallback(locationListener);
		this.useSavedCenter = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the interest panel and consumes the key; the screen is left only when
		// the panel is already hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK && interestVisible) {
			interestVisible = false;
			interestPanel.setVisibility(View.GONE);
			listPanel.setVisibility(View.GONE);
			searchPanel2.setVisibility(View.VISIBLE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles only pull_img, with the same rules and extras as the popup's start button; a change
	 * to the report intent has to be made in both places.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.pull_img:

			if (address != null && !"".equals(address)) {

				if (bankType >= 20 && bankType <= 37) {
					Intent intent = new Intent(
							NearBySearchActivity.this,
							SubmitBankPositionActivity.class);
					intent.putExtra("latitude", tapPoint.getLatitudeE6());
					intent.putExtra("longitude", tapPoint.getLongitudeE6());
					intent.putExtra("bankType", poiQuery.getType());
					startActivity(intent);
				} else {
					Intent intent = new Intent(
							NearBySearchActivity.this,
							ReportActivity.class);
					// 设置事件类型
					intent.putExtra("item", 1);
					intent.putExtra("pageType", 4);
					intent.putExtra("addr", address);
					intent.putExtra("latitude", tapPoint.getLatitudeE6());
					intent.putExtra("longitude", tapPoint.getLongitudeE6());
					intent.putExtra("district", district);
					intent.putExtra("street", street);
					intent.putExtra("rectype", 3);
					intent.putExtra("eventtype", eventType);
					intent.putExtra("title", "有奖爆料");
					startActivity(intent);
				}
			} else {
				Toast.makeText(NearBySearchActivity.this, "请选取位置",
						Toast.LENGTH_LONG).show();
			}
			break;

		}
	}

	/**
	 * Anchors the popup at the item's point by updating its MapView layout params, shows the item
	 * title and makes it visible; the close buttons hide it again.
	 */
	public void showPopupWindow(OverlayItem overlayItem) {
		GeoPoint geoPoint = overlayItem.getPoint();
		popupNameText.setText(overlayItem.getTitle());// 设置点的名字
		MapView.LayoutParams layoutParam = (MapView.LayoutParams) popupView
				.getLayoutParams();
		layoutParam.point = geoPoint;
		mapView.updateViewLayout(popupView, layoutParam);
		popupView.setVisibility(View.VISIBLE);
		mapView.invalidate();// 刷新地图
	}

	/**
	 * 构建网格
	 */
	private void buildInterestGrid(int[] icons, String[] titles) {
		// Unlike the grid code in onCreate, interestItems is cleared first, so only the new
		// category's rows remain. Example: qicheIcons has five entries, giving rows (租车, 代驾),
		// (汽车救援, 汽修保养), then 年检验车 alone.
		interestItems.clear();	
		Map<String, Object> item = new HashMap<String, Object>();
		int length;
		if (icons.length % 2 == 0) {
			length = icons.length;
		} else {
			length = icons.length - 1;
			item.put("leftIcon", icons[length]);
			item.put("leftTitle", titles[length]);
		}
		for (int i = 0; i < length; i += 2) {
			Map<String, Object> item1 = new HashMap<String, Object>();
			item1.put("leftIcon", icons[i]);
			item1.put("leftTitle", titles[i]);
			item1.put("rightIcon", icons[i + 1]);
			item1.put("rightTitle", titles[i + 1]);
			interestItems.add(item1);
		}
		if (!item.isEmpty()) {
			interestItems.add(item);
		}
	}

	/**
	 * 根据返回的兴趣点类型或群组信息重新查询
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new tap overlay is added before resultCode is checked, so it appears even when the
		// result is not RESULT_OK. Request 1 reloads with a returned type list around the current
		// centre; request 2 reloads one group's points using the returned item's ids.
		tapItem = new OverlayItem(tapPoint, "", "");
		pointOverlay = new ResultPointOverlay(this, getResources().getDrawable(
				R.drawable.mid_marker), mapView);
		pointOverlay.addItem(tapItem);
		mapView.getOverlays().add(pointOverlay);
		mapView.refresh();
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				if (data != null) {
					// poiTypes takes the returned list, so later bank range searches also use it;
					// eventTypeID falls back to the default 0 passed to NumberParser.
					poiTypes = data.getStringExtra("poiType");
					eventType = NumberParser.parseInt(
							data.getStringExtra("eventTypeID"), 0);
					poiQuery = (SearchItem) data.getSerializableExtra("key");
					if (poiQuery != null) {
						// The satellite button is shown only for ALL queries titled with one of
						// these seven group names; the interest button is shown either way.
						if (poiQuery.getType().equalsIgnoreCase("ALL")
								&& (poiQuery.getText().equals("家政服务")
										|| poiQuery.getText().equals("维修服务")
										|| poiQuery.getText().equals("婚庆服务")
										|| poiQuery.getText().equals("汽车服务")
										|| poiQuery.getText().equals("城管机关")
										|| poiQuery.getText().equals("医疗健康")
										|| poiQuery.getText().equals("其它服务"))) {
							satelliteButton.setVisibility(View.VISIBLE);
							showInterestButton.setVisibility(View.VISIBLE);
						} else {
							satelliteButton.setVisibility(View.GONE);
							showInterestButton.setVisibility(View.VISIBLE);
						}
						// The title picks the icon grid; any other title leaves interestItems
						// unchanged.
						if (poiQuery.getText()
								.equalsIgnoreCase("家政服务")) {
							buildInterestGrid(shenghuoIcons, shenghuoTitles);
						} else if (poiQuery.getText().equalsIgnoreCase(
								"维修服务")) {
							buildInterestGrid(weixiuIcons, weixiuTitles);
						} else if (poiQuery.getText()
								.equalsIgnoreCase("婚庆服务")) {
							buildInterestGrid(hunqingIcons, hunqingTitles);
						} else if (poiQuery.getText().equalsIgnoreCase(
								"汽车服务")) {
							buildInterestGrid(qicheIcons, qicheTitles);
						} else if (poiQuery.getText().equalsIgnoreCase(
								"城管机关")) {
							buildInterestGrid(jiguanIcons, jiguanTitles);
						} else if (poiQuery.getText().equalsIgnoreCase(
								"其它服务")) {
							buildInterestGrid(qitaIcons, qitaTitles);
						} else if (poiQuery.getText().equalsIgnoreCase(
								"医疗健康")) {
							buildInterestGrid(yiliaoIcons, yiliaoTitles);
						}		
					}
					// The query runs even when no SearchItem came back, using the returned type
					// list alone.
					String poitype = poiTypes;
					Handler handler = new Handler();
					NearByPoiLoadTask task = new NearByPoiLoadTask(
							new NearbyPoiListCallback(this, handler));
					String latitude, longitude;
					if (locateService == null
							|| locateService.getLastLocation() == null) {
						latitude = SharedPrefTool.getValue("SP_LOCATE_CITY",
								"LOCATE_CITY_LATITUDE", "-1");
						longitude = SharedPrefTool.getValue("SP_LOCATE_CITY",
								"LOCATE_CITY_LONGITUDE", "-1");
					} else {
						int x = (int) (locateService.getLastLocation().getLatitude() * 1E6);
						int y = (int) (locateService.getLastLocation()
								.getLongitude() * 1E6);
						latitude = x + "";
						longitude = y + "";
					}

					task.execute(poitype, "2000", defaultRadius + "", latitude,
							longitude);
					if (progressDialog == null) {
						progressDialog = new ProgressDialog(
								NearBySearchActivity.this);
						progressDialog.setTitle("请稍候...");
						progressDialog.setMessage("正在查询,请稍候...");
						progressDialog
								.setOnCancelListener(new TypeSearchCancelListener(
										this, task));
					}
					progressDialog.show();
					// Same setup as the other search starts: fresh locator, a (0, 0) tap point and
					// a new tap overlay, here a TypeSearchOverlay.
					locator = locateService.getPoiSearchListener();
					tapPoint = new GeoPoint(0, 0);
					tapItem = new OverlayItem(tapPoint, "", "");
					pointOverlay = new TypeSearchOverlay(this, getResources()
							.getDrawable(R.drawable.mid_marker), mapView);
					pointOverlay.addItem(tapItem);
					mapView.getOverlays().add(pointOverlay);
					mapView.refresh();
					Toast.makeText(NearBySearchActivity.this, "点击地图可以选定位置",
							Toast.LENGTH_LONG).show();
				}
			} else if (requestCode == 2) {
				if (data != null) {
					GeGeQunItem geGeQunItem = (GeGeQunItem) data.getExtras()
							.get("info");

					if (geGeQunItem != null) {
						String poitype = poiTypes;
						int groupId = geGeQunItem.getGroupId();
						int issueId = geGeQunItem.getUserId();
						int status = geGeQunItem.getStatus();
						Handler handler = new Handler();
						NearByPoiLoadTask task = new NearByPoiLoadTask(
								new NearBySearchResultHandler(this, handler));// 点的回调

						// AppConfig.flagK is set before the task starts; the task gets the type
						// list, four empty strings in the places other searches use for range,
						// radius and centre, then the group id, user id and status.
						AppConfig.flagK = true;
						task.execute(poitype, "", "", "", "", "" + groupId,
								"" + issueId, "" + status);

						if (progressDialog == null) {
							progressDialog = new ProgressDialog(
									NearBySearchActivity.this);
							progressDialog.setTitle("请稍候...");
							progressDialog.setMessage("正在查询,请稍候...");
							progressDialog
									.setOnCancelListener(new GroupSearchCancelListener(
											this, task));
						}
						progressDialog.show();

						locator = locateService.getPoiSearchListener();
						tapPoint = new GeoPoint(0, 0);
						tapItem = new OverlayItem(tapPoint, "", "");
						pointOverlay = new GroupSearchOverlay(this,
								getResources().getDrawable(
										R.drawable.mid_marker), mapView);
						pointOverlay.addItem(tapItem);
						mapView.getOverlays().add(pointOverlay);
						mapView.refresh();
						Toast.makeText(NearBySearchActivity.this,
								"点击地图可以选定位置", Toast.LENGTH_LONG).show();

					}

				}

			}
		} else {
			// Any result other than RESULT_OK, a cancel included, only shows this toast beyond the
			// tap overlay added at the top.
			Toast.makeText(this, "数据传输异常", Toast.LENGTH_SHORT).show();
		}
	}
}
