/*
 * Per-row cache of the name, address and phone text views, tied to its list adapter.
 */
package cn.com.pelrara.publicinspect.convenienceservice;

import android.widget.TextView;

final class ViewHolder {
	final ServicePOIItemListAdapter adapter;
	TextView nameView;
	TextView addressView;
	TextView phoneView;

	ViewHolder(ServicePOIItemListAdapter adapter) {
		this.adapter = adapter;
	}
}
