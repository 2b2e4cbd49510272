/*
 * Runs the nearby search for one radar category and opens the full result page for it. search
 * turns the category into a comma-separated list of type codes and starts a
 * NearByPoiCountAndDataTask, which delivers its results to the given callback. stop cancels the
 * most recently started task. focus builds a SearchItem with the category's type and label and
 * launches NearBySearchActivity.
 */
package cn.com.pelrara.publicinspect.radar;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.generalsearch.NearBySearchActivity;
import cn.com.pelrara.publicinspect.generalsearch.NearByPoiCountAndDataTask;
import cn.com.pelrara.publicinspect.generalsearch.SearchItem;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 周边光环搜索动作
 * 
 */
public final class NearbySearchAction implements RadarSearcher {
	private RadarCategory category;
	private NearByPoiCountAndDataTask searchTask;
	private Context context;

	public NearbySearchAction(RadarCategory category, Context context) {
		this.category = category;
		this.context = context;
	}

	@Override
	public final void search(GeoPoint centerPoi, final double distance,
			RadarSearchCallback callback) {
		// Each call replaces searchTask, so stop can only cancel the task from the latest search.
		searchTask = new NearByPoiCountAndDataTask(callback);
		// Every RadarCategory value has a branch below, so the empty string remains only when
		// category is null.
		String typeCodeStr = "";
		if (category == RadarCategory.ANJIAN) {
			typeCodeStr = "1,2";
		} else if (category == RadarCategory.JIGOU) {
			typeCodeStr = "3,4,5,6";
		} else if (category == RadarCategory.CESUO) {
			typeCodeStr = "17";
		} else if (category == RadarCategory.TINGCHE) {
			typeCodeStr = "18";
		} else if (category == RadarCategory.BM_SHENGHUO) {
			typeCodeStr = "7,8,9,10,11,12,13";
		} else if (category == RadarCategory.BM_JIAOFEI) {
			typeCodeStr = "14";
		} else if (category == RadarCategory.BM_JIAZHENG) {
			typeCodeStr = "15";
		} else if (category == RadarCategory.BM_MEISHI) {
			typeCodeStr = "16,19";
		}
		// Every argument is passed as a string, in this order: type codes, distance, the fixed
		// "20", latitude E6, longitude E6. The cast truncates the distance, so 1500.9 is sent as
		// "1500". A latitude of 39.9 degrees arrives as 39900000.
		searchTask.execute(new String[] { typeCodeStr, (int) distance + "", "20",
				centerPoi.getLatitudeE6() + "", centerPoi.getLongitudeE6() + "" });

	}

	@Override
	public final void stop() {
		// Stays null until the first search, so stop before any search does nothing.
		if (searchTask != null) {
			searchTask.cancel(true);
		}
	}

	/**
	 * 查看全局
	 */
	@Override
	public final void focus() {
		Intent intent = new Intent(context, NearBySearchActivity.class);
		SearchItem item = new SearchItem();
		if (category == RadarCategory.ANJIAN) {
			item.setType("CG_ANJIAN");
			item.setText("城管案件");
		} else if (category == RadarCategory.JIGOU) {
			item.setType("CG_JIGUAN");
			item.setText("城管机关");
		} else if (category == RadarCategory.CESUO) {
			item.setType("CG_CESUO");
			item.setText("公共厕所");
		} else if (category == RadarCategory.TINGCHE) {
			item.setType("CG_TINGCHE");
			item.setText("停车场所");
		} else if (category == RadarCategory.BM_SHENGHUO) {
			item.setType("CG_BMSHENGHUO");
			item.setText("便民生活");
		} else if (category == RadarCategory.BM_JIAOFEI) {
			item.setType("CG_BMJIAOFEI");
			item.setText("便民缴费");
		} else if (category == RadarCategory.BM_JIAZHENG) {
			item.setType("CG_BMJIAZHENG");
			item.setText("便民家政");
		} else if (category == RadarCategory.BM_MEISHI) {
			item.setType("CG_BMMEISHI");
			item.setText("便民美食");
		} else {
			// A null category starts no activity.
			return;
		}
		// NearBySearchActivity receives the item under the extra key "key".
		intent.putExtra("key", item);
		context.startActivity(intent);
	}
}
