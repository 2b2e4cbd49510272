/*
 * Holds the three text views of one row built by ServerTypeListAdapter, together with that
 * adapter.
 */
package cn.com.pelrara.publicinspect.serverprovider;

import android.widget.TextView;

final class ServerTypeViewHolder {

	final ServerTypeListAdapter adapter;
	TextView typeView;
	TextView nameView;
	TextView addressView;

	ServerTypeViewHolder(ServerTypeListAdapter adapter) {
		this.adapter = adapter;
	}
}
