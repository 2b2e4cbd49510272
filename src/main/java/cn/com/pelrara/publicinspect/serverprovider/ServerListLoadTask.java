/*
 * Loads the next page of server entries for ServerListActivity: runInBackground queries
 * ServerDataParser with the activity's keyword and startId, and onResult appends the rows, ends
 * the list's refresh and load-more states, and moves startId past the last row.
 */
package cn.com.pelrara.publicinspect.serverprovider;

import cn.com.pelrara.publicinspect.TaskCallback;

import java.util.List;

final class ServerListLoadTask implements TaskCallback {

	final ServerListActivity activity;

	ServerListLoadTask(ServerListActivity activity) {
		this.activity = activity;
	}

	public final Object runInBackground() {
		List list = ServerDataParser.requestServerTypes(activity.keyword,
				activity.startId, 0, 0);
		return list;
	}

	public final void onResult(Object result) {
		if (result != null) {
			activity.items.addAll((List) result);
			activity.adapter.setData(activity.items);
		}
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		if (activity.items.size() > 0) {
			// Page 0 takes the last row's server id as the next start, and later pages take its
			// type. With no rows, startId falls back to 0.
			if (activity.pageIndex == 0)
				activity.startId = ((ServerType) activity.items.get(-1 + activity.items
						.size())).getServerId();
			else
				activity.startId = ((ServerType) activity.items.get(-1 + activity.items
						.size())).getType();
		} else {
			activity.startId = 0;
		}
		if (result != null)
			activity.adapter.notifyDataSetChanged();
	}
}
