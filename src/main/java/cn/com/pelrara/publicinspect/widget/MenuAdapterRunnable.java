/*
 * Runnable bound to a MenuListAdapter; run reads the adapter's context into a local and does
 * nothing further.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.Context;

final class MenuAdapterRunnable implements Runnable {
	final MenuListAdapter adapter;

	MenuAdapterRunnable(final MenuListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		final Context context = this.adapter.context;
	}
}
