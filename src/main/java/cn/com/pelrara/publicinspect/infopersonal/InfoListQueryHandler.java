/*
 * Data source for the personal fragment. queryByIds fetches public POIs in a district from eight
 * string parameters, and save keeps the returned items whose daysBetween value exceeds 30 in the
 * fragment's hotVerifyList. save then sets the count label and toggles the jinbao layout from the
 * shared static AppConfig.counterL, which is incremented once per kept item and so accumulates
 * across calls to save.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.view.View;

import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.generalsearch.PublicPoiDao;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import com.baidu.mapapi.map.OverlayItem;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

final class InfoListQueryHandler implements UserInfoDataSource {
	private List results;
	final InfoPersonalFragment fragment;

	InfoListQueryHandler(InfoPersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void save(List InfoList) {
		// A null or empty list leaves the fragment's list and views unchanged.
		if (InfoList != null) {
			if (InfoList.size() > 0) {
				// Each non-empty save replaces the previous list with a new one.
				fragment.hotVerifyList = new ArrayList<InspectOverlayItem>();
				for (OverlayItem item : (List<OverlayItem>) InfoList) {
					try {
						if (HotVerifyListActivity
								.daysBetween((InspectOverlayItem) item) > 30) {
							fragment.hotVerifyList
									.add((InspectOverlayItem) item);
							AppConfig.counterL++;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				fragment.hotVerifyNum.setText("("
						+ fragment.hotVerifyList.size() + ")");
				// Visibility follows counterL rather than this list's size, so items counted by an
				// earlier save also keep the layout visible.
				if (AppConfig.counterL > 0) {
					fragment.jinbaoLayout.setVisibility(View.VISIBLE);
				} else {
					fragment.jinbaoLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public final void reset() {
	}

	@Override
	public final List queryByIds(String[] params) {

		// params must hold at least eight entries: params[0] is passed as given, and params[1] to
		// params[7] are parsed as ints with the fallbacks 5000, 50, -1, -1, 0, 0 and 0.
		results = PublicPoiDao.searchPublicPoiInDistrict(params[0],
				NumberParser.parseInt(params[1], 5000),
				NumberParser.parseInt(params[2], 50), NumberParser.parseInt(params[3], -1),
				NumberParser.parseInt(params[4], -1), NumberParser.parseInt(params[5], 0),
				NumberParser.parseInt(params[6], 0), NumberParser.parseInt(params[7], 0));
		if (results != null) {
			results.size();
		}
		return results;
	}

}
