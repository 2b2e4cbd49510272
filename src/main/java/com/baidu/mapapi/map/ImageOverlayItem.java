/*
 * Map item that carries a bitmap plus the hash, raw pixel bytes and anchor sent with it. The
 * owning overlay fills in the hash and bytes before each add or update, and toBundle appends them
 * after the base fields.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.os.Bundle;

public class ImageOverlayItem extends BaseOverlayItem {
    private static final String TAG = ImageOverlayItem.class.getSimpleName();
    /**
     * 图标
     */
    private Bitmap bitmap;
    /**
     * 图标hash
     */
    int imageHash;
    /**
     * 图标数据
     */
    byte[] imageData;
    /**
     * 图标锚点
     */
    float anchorX, anchorY;
    
    Bitmap getBitmap() {
        return bitmap;
    }
    
    /**
     * Rejects null, keeps ARGB_8888 bitmaps as given, and stores a mutable ARGB_8888 copy of any
     * other config, so the pixel byte count stays at four per pixel.
     */
    void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalStateException("when add an overlay item, it must have image info, can not be null");
        }
        if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            this.bitmap = bitmap;
        } else {
            this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }
    
    @Override
    public Bundle toBundle(Bundle b) {
        // bitmap must already be set, since its width and height are read here; imageData may be
        // null when the overlay reused a matching image.
        super.toBundle(b);
        b.putInt("image_hashcode", imageHash);
        b.putByteArray("image_data", imageData);
        b.putInt("image_width", bitmap.getWidth());
        b.putInt("image_height", bitmap.getHeight());
        b.putFloat("anchor_x", anchorX);
        b.putFloat("anchor_y", anchorY);
        return b;
    }
    
    @Override
    public Bundle toRemoveBundle(Bundle b) {
        // Removal also carries the image hash alongside id and type.
        super.toRemoveBundle(b);
        b.putInt("image_hashcode", imageHash);
        return b;
    }
}
