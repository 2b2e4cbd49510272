/*
 * LRU cache of bitmaps for GeGeQunAdapter; sizeOf measures each entry in bytes, so the capacity
 * passed to the constructor is a byte budget.
 */
package cn.com.pelrara.publicinspect.gegequn;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 列表图片缓存
 * 
 * 继承LruCache，用来作为GeGeQunAdapter的图片缓存类
 * 
 */
final class BitmapCache extends LruCache
{
  /**
   * 所属的适配器
   */
  final GeGeQunAdapter adapter;
  
  BitmapCache(GeGeQunAdapter adapter, int cacheSize)
  {
    super(cacheSize);
    this.adapter = adapter;
  }
  
  protected final int sizeOf(Object obj, Object obj1)
  {
    return ((Bitmap)obj1).getByteCount();
  }
  
}
