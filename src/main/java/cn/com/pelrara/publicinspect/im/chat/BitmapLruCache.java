/*
 * LRU cache of bitmaps whose limit is counted in bytes, because sizeOf returns each bitmap's byte
 * count.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapLruCache extends LruCache {

	BitmapLruCache(IMChatListAdapterUtil instance, int maxSize) {
		super(maxSize);
		util = instance;
	}

	@Override
	protected final int sizeOf(Object key, Object bmp) {
		return ((Bitmap) bmp).getByteCount();
	}

	final IMChatListAdapterUtil util;
}
