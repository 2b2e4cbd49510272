/*
 * Supplies both the background query and the UI-thread handling for HotListLoadTask on the
 * hot-point verification list. reset posts the loading indicator. queryByIds runs the district POI
 * search and stores the result in activity.hotList. save then filters that list into
 * activity.items and installs a new adapter. The activity's fields are the only state passed
 * between the background step and the UI step.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.generalsearch.PublicPoiDao;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import com.baidu.mapapi.map.OverlayItem;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class HotListLoadCallback implements UserInfoDataSource {
	final HotVerifyListActivity activity;

	HotListLoadCallback(HotVerifyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void save(List list) {
		// The empty-state check reads activity.hotList rather than the list argument; both are the
		// object returned by queryByIds.
		this.activity.topLayout.post(new HotListEmptyUpdater(this));
		if (this.activity.hotList != null && this.activity.hotList.size() > 0) {
			this.activity.items = new ArrayList();
			Iterator iterator = this.activity.hotList.iterator();

			while (iterator.hasNext()) {
				OverlayItem overlayItem = (OverlayItem) iterator.next();

				try {
					// 只保留超过30天未核实的热点
					if (HotVerifyListActivity.daysBetween((InspectOverlayItem) overlayItem) > 30) {
						this.activity.items.add((InspectOverlayItem) overlayItem);
						++AppConfig.counterL;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			this.activity.adapter = new HotVerifyListActivity.HotListAdapter(this.activity, this.activity, this.activity.items);
			// The total is the filtered count: of 10 hot points, 4 older than 30 days gives 4.
			this.activity.listView.setTotalNum(this.activity.items.size());
			this.activity.listView.getListView().setAdapter(this.activity.adapter);
		}

	}

	@Override
	public final void reset() {
		this.activity.topLayout.post(new HotListLoadingShower(this));
	}

	@Override
	public final List queryByIds(String[] params) {
		// params needs at least eight entries. params[0] is passed as a string; the other seven
		// are parsed as ints, each NumberParser.parseInt call getting 5000, 50, -1, -1, 0, 0 or 0
		// as its second argument.
		this.activity.hotList = PublicPoiDao.searchPublicPoiInDistrict(params[0], NumberParser.parseInt(params[1], 5000), NumberParser.parseInt(params[2], 50),
				NumberParser.parseInt(params[3], -1), NumberParser.parseInt(params[4], -1), NumberParser.parseInt(params[5], 0), NumberParser.parseInt(params[6], 0), NumberParser.parseInt(params[7], 0));
		if (this.activity.hotList == null || this.activity.hotList.size() == 0) {
			LogUtil.logWarning(this.activity.logTag, "获取周边POI数据为空");
		}

		return this.activity.hotList;
	}
}
