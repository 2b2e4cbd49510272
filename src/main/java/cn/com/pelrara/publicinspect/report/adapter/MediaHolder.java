/*
 * Keeps the item ImageView for reuse through the view tag, along with its owning MediaAdapter.
 */
package cn.com.pelrara.publicinspect.report.adapter;

import android.widget.ImageView;

/**
 * MediaAdapter的Holder类
 * 
 */
public final class MediaHolder {
	ImageView imageView;
	final MediaAdapter adapter;

	public MediaHolder(MediaAdapter imageadapter) {
		super();
	
		this.adapter = imageadapter;
	}
}
