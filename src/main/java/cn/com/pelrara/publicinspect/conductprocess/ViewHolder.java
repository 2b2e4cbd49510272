/*
 * Keeps a process row's name view, so a recycled row skips the view lookup.
 */
package cn.com.pelrara.publicinspect.conductprocess;

import android.widget.TextView;

/**
 * 办事流程列表一行的View
 */
final class ViewHolder {
	final ConductProcessListAdapter adapter;

	TextView nameView;

	ViewHolder(ConductProcessListAdapter adapter) {
		this.adapter = adapter;
	}
}
