/*
 * Keeps the item ImageView for reuse through the view tag, along with its owning ImageAdapter.
 */
package cn.com.pelrara.publicinspect.report.adapter;

import android.widget.ImageView;

/**
 * ImageAdapter的Holder类
 * 
 */
public final class ImageHolder {
	ImageView imageView;
	final ImageAdapter adapter;

	public ImageHolder(ImageAdapter imageadapter) {
		super();
	
		this.adapter = imageadapter;
	}
}
