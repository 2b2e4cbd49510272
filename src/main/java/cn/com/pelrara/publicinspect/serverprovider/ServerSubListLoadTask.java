/*
 * Pages through the entries under the activity's chosen server type by passing that type's server
 * id and -1 to ServerDataParser. It then appends the results, ends the list's loading states and
 * advances startId.
 */
package cn.com.pelrara.publicinspect.serverprovider;

import cn.com.pelrara.publicinspect.TaskCallback;

import java.util.List;

final class ServerSubListLoadTask implements TaskCallback {

	final ServerSubListActivity activity;

	ServerSubListLoadTask(ServerSubListActivity activity2) {
		this.activity = activity2;
	}

	public final Object runInBackground() {
		List list = ServerDataParser.requestServerTypes(activity.keyword,
				activity.startId, activity.serverType.getServerId(), -1);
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
			// The next page starts after the last row's type value; an empty list resets startId
			// to 0.
			activity.startId = ((ServerType) activity.items.get(-1 + activity.items
					.size())).getType();
		} else {
			activity.startId = 0;
		}
		if (result != null)
			activity.adapter.notifyDataSetChanged();
	}
}
