/*
 * Builds a screen in code that lists eight nearby categories, each backed by its own
 * NearbySearchAction, and counts what each one finds within 2000 metres of the current location.
 * onCreate lays out the views and calls scan. scan reads the location, starts one search per item,
 * and writes each count into that item's row as its callback arrives. onItemLoaded sets the
 * success status once every item has reported. Tapping a row calls its searcher's focus, and
 * onDestroy stops all searchers.
 */
package cn.com.pelrara.publicinspect.radar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.MainActivity;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边雷达：以我的位置为中心，统计各类兴趣点（城管机关、案件、厕所、停车场、便民服务）在雷达范围内的数量，
 * 点击某一项查看其全局（周边搜索页面）
 */
public class MapRadarActivity extends Activity {

	/**
	 * 雷达子项标识
	 */
	public enum MapRadarItemID {
		ANJIAN, JIGOU, ZIXINGCHE, CESUO, GONGYUAN, TINGCHE
	}

	/** 雷达范围（米） */
	static final int RADAR_DISTANCE = 2000;

	/**
	 * radarItems and itemViews are parallel lists: the view at index i shows the item at index i,
	 * and scan depends on this.
	 */
	final List<MapRadarItem> radarItems = new ArrayList<MapRadarItem>();
	final List<TextView> itemViews = new ArrayList<TextView>();
	MapRadarStatus status = MapRadarStatus.MAP_RADAR_STATU_WAITING;
	TextView statusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(this);
		titleView.setText(title == null ? "周边雷达" : title);
		titleView.setTextSize(20);
		root.addView(titleView);
		statusView = new TextView(this);
		root.addView(statusView);

		radarItems.add(new MapRadarItem(this, "城管机关", 0, RadarCategory.JIGOU, new NearbySearchAction(RadarCategory.JIGOU, this)));
		radarItems.add(new MapRadarItem(this, "城管案件", 1, RadarCategory.ANJIAN, new NearbySearchAction(RadarCategory.ANJIAN, this)));
		radarItems.add(new MapRadarItem(this, "公共厕所", 2, RadarCategory.CESUO, new NearbySearchAction(RadarCategory.CESUO, this)));
		radarItems.add(new MapRadarItem(this, "停车场所", 3, RadarCategory.TINGCHE, new NearbySearchAction(RadarCategory.TINGCHE, this)));
		radarItems.add(new MapRadarItem(this, "便民生活", 4, RadarCategory.BM_SHENGHUO, new NearbySearchAction(RadarCategory.BM_SHENGHUO, this)));
		radarItems.add(new MapRadarItem(this, "便民缴费", 5, RadarCategory.BM_JIAOFEI, new NearbySearchAction(RadarCategory.BM_JIAOFEI, this)));
		radarItems.add(new MapRadarItem(this, "便民家政", 6, RadarCategory.BM_JIAZHENG, new NearbySearchAction(RadarCategory.BM_JIAZHENG, this)));
		radarItems.add(new MapRadarItem(this, "便民美食", 7, RadarCategory.BM_MEISHI, new NearbySearchAction(RadarCategory.BM_MEISHI, this)));

		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		for (final MapRadarItem item : radarItems) {
			// Every item searches the same 2000-metre radius, which scan reads back through
			// getDistance.
			item.setDistance(RADAR_DISTANCE);
			TextView view = new TextView(this);
			view.setText(item.getName());
			view.setPadding(20, 20, 20, 20);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 查看全局
					item.setSelected(true);
					// The item is marked selected before its searcher's focus is called.
					item.getListener().focus();
				}
			});
			itemViews.add(view);
			list.addView(view);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		root.addView(scroll);
		setContentView(root);
		// scan runs only after statusView exists, because setStatus writes into it.
		scan();
	}

	/**
	 * 以我的位置为中心开始扫描
	 */
	void scan() {
		setStatus(MapRadarStatus.MAP_RADAR_STATU_LOCATING);
		// The location comes from MainActivity's static locateService; no service or no point ends
		// the scan with a locate error, and no searches are started.
		GeoPoint center = MainActivity.locateService == null ? null : MainActivity.locateService.getGeoPoint();
		if (center == null) {
			setStatus(MapRadarStatus.MAP_RADAR_STATU_LOCATE_ERROR);
			return;
		}
		setStatus(MapRadarStatus.MAP_RADAR_STATU_SCANNING);
		for (int i = 0; i < radarItems.size(); i++) {
			final MapRadarItem item = radarItems.get(i);
			final TextView view = itemViews.get(i);
			// Clearing loaded first makes onItemLoaded wait for fresh results from every item on a
			// rescan.
			item.setLoaded(false);
			item.getListener().search(center, item.getDistance(), new RadarSearchCallback() {
				@SuppressWarnings("rawtypes")
				@Override
				public void onResult(int count, List points) {
					item.setLoaded(true);
					// Example: a count of 3 for the first item shows 城管机关（3）.
					view.setText(item.getName() + "（" + count + "）");
					onItemLoaded();
				}
			});
		}
	}

	/**
	 * Called after each result. It returns while any item is still unloaded, so only the last
	 * callback sets SUCCESS, and a searcher that never answers leaves the status at scanning.
	 */
	void onItemLoaded() {
		for (MapRadarItem item : radarItems) {
			if (!item.isLoaded()) {
				return;
			}
		}
		setStatus(MapRadarStatus.MAP_RADAR_STATU_SUCCESS);
	}

	void setStatus(MapRadarStatus status) {
		this.status = status;
		switch (status) {
		case MAP_RADAR_STATU_LOCATING:
			statusView.setText("正在定位...");
			break;
		case MAP_RADAR_STATU_SCANNING:
			statusView.setText("正在扫描周边" + RADAR_DISTANCE + "米...");
			break;
		case MAP_RADAR_STATU_SUCCESS:
			statusView.setText("扫描完成，周边" + RADAR_DISTANCE + "米");
			break;
		case MAP_RADAR_STATU_LOCATE_ERROR:
			statusView.setText("定位失败");
			break;
		default:
			// WAITING, and any status not listed above, clear the text.
			statusView.setText("");
			break;
		}
	}

	@Override
	protected void onDestroy() {
		for (MapRadarItem item : radarItems) {
			item.getListener().stop();
		}
		super.onDestroy();
	}
}
