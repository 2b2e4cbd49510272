/*
 * Overlay for image items that fills in each item's image hash and pixel bytes just before it is
 * sent. When an identical bitmap is already in the list, it reuses that item's hash and sends no
 * pixel data. Every item added must be an ImageOverlayItem, since both methods cast without
 * checking.
 */
package com.baidu.mapapi.map;

import java.nio.ByteBuffer;
import java.util.List;

public abstract class ImageItemOverlay extends BaseItemOverlay {
    private static final String TAG = ImageItemOverlay.class.getSimpleName();
    
    public ImageItemOverlay(MapView mapView) {
        super(mapView);
    }
    
    /**
     * Scans the cached items with Bitmap.sameAs and returns the matching item's bitmap hashCode,
     * or -1 when none matches.
     */
    protected int checkHasSameImage(BaseOverlayItem newItem) {
        ImageOverlayItem newImageItem = (ImageOverlayItem) newItem;
        
        for (BaseOverlayItem existItem : (List<BaseOverlayItem>)items) {
            ImageOverlayItem existImageItem = (ImageOverlayItem) existItem;
            if (newImageItem.getBitmap().sameAs(existImageItem.getBitmap())) {
                return existImageItem.getBitmap().hashCode();
            }
        }
        return -1;
    }

    @Override
    protected void specialProcessForDataModel(BaseOverlayItem item, boolean isUpdate) {
        ImageOverlayItem imageItem = (ImageOverlayItem) item;
        int hash = checkHasSameImage(item);
        // On add the new item is not yet in the list, so a match means some other item. On update
        // the item is already listed and would match itself, so updates always send full pixels.
        if (hash != -1 && !isUpdate) {
            imageItem.imageHash = hash;
            imageItem.imageData = null;
        } else {
            imageItem.imageHash = imageItem.getBitmap().hashCode();
            // Four bytes per pixel fits ARGB_8888, which setBitmap guarantees; a 32 by 32 icon
            // gives a 4096-byte array.
            ByteBuffer buffer = ByteBuffer.allocate(imageItem.getBitmap().getWidth() * imageItem.getBitmap().getHeight() * 4);
            imageItem.getBitmap().copyPixelsToBuffer(buffer);
            imageItem.imageData = buffer.array();
        }
    }
}
