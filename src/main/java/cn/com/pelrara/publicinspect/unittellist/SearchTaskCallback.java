/*
 * Fetches one page of unit telephone rows through UnitTelApi with the activity's condition and
 * startId. In onResult it appends them to the activity's units, ends both list indicators and
 * moves startId to the last row's ID.
 */
package cn.com.pelrara.publicinspect.unittellist;

import cn.com.pelrara.publicinspect.TaskCallback;

import java.util.List;

	final class SearchTaskCallback implements TaskCallback {
		final TelListActivity activity;

		SearchTaskCallback(TelListActivity cuntellistActivity) {
			activity= cuntellistActivity;
		}

		public final Object runInBackground() {

			List units = UnitTelApi.fetchUnitTels(activity.condition, activity.startId);

			return units;

		}

		public final void onResult(Object result) {
			if (result != null) {
				activity.units.addAll((List) result);
				activity.adapter.setData(activity.units);
			}
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			
			
			// Rows ending at ID 20 make startId 20, so the next page starts there; an empty list
			// resets it to 0.
			if (activity.units.size() > 0) {
				UnitTelBean unit = (UnitTelBean) activity.units.get(activity.units
						.size() - 1);
				activity.startId = Integer.parseInt(unit.getId());
			}else
				activity.startId = 0;

			if (result != null)
				activity.adapter.notifyDataSetChanged();
		}
	}
