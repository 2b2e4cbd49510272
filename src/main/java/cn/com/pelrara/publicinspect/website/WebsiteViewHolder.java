/*
 * Caches a website row's title view together with the adapter that created it.
 */
package cn.com.pelrara.publicinspect.website;

import android.widget.TextView;

/**
 * 网站列表条目的视图缓存
 * 
 */
final class WebsiteViewHolder {
	TextView titleView;

	WebsiteViewHolder(WebsiteListAdapter adapter) {
		this.adapter = adapter;
	}

	final WebsiteListAdapter adapter;
}
