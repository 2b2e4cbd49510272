/*
 * Callback for loading one page of website links. In the background it fetches rows for the
 * fragment's current startId, and on the result it appends them and moves startId to the last
 * item's ID.
 */
package cn.com.pelrara.publicinspect.website;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.TaskCallback;

import java.util.List;

// Site request
final class WebsiteLoadTask implements TaskCallback {
	WebsiteLoadTask(WebsiteFragment fragment) {
		this.fragment = fragment;
	}

	final WebsiteFragment fragment;

	@Override
	public Object runInBackground() {
		return OfficialDataRepository.fetchOfficialDataList(this.fragment.startId);
	}

	@Override
	public void onResult(Object result) {
		try {
			this.fragment.listView.stopRefresh();
			// Both indicators stop first, so the list leaves its loading state even when the fetch
			// failed.
			this.fragment.listView.stopLoadMore();
			// the list's rows change on the main thread only
			if (result != null) {
				this.fragment.items.addAll((List) result);
				this.fragment.adapter.setData(this.fragment.items);
			}
			if (this.fragment.items.size() > 0) {
				// For example, after items with IDs 5, 9 and 12 are loaded, the next request
				// starts from 12.
				this.fragment.startId = this.fragment.items.get(this.fragment.items.size() - 1).getId();
			} else {
				this.fragment.startId = 0;
			}

			if (result != null) {
				this.fragment.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Errors while updating views are only logged and go no further.
			LogUtil.logDebug("[DialFragment]", e.getMessage());
		}
	}
}
