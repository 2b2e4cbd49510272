/*
 * When a capture completes, reads the base map's pixels, flips the rows and swaps red with blue,
 * builds an ARGB_8888 Bitmap and hands it to the map listener. When the capture failed, it hands
 * null instead.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.PermissionCheck;
import com.baidu.platform.comapi.map.CaptureListener;

/**
 * 地图截屏回调
 */
class ScreenshotCallback implements CaptureListener {

    final MapView mapView;

    ScreenshotCallback(final MapView me) {
        mapView = me;
    }

    @Override
    public void onCaptureFinished(boolean bSaved) {
        if (bSaved) {
            int[] pixels = new int[mapView.mapWidth * mapView.mapHeight];
            int[] pixels2 = new int[mapView.mapWidth * mapView.mapHeight];
            int i, j;
            // The buffer is sized mapWidth times mapHeight, and the array readPixels returns
            // replaces it.
            pixels = mapView.controller.engine.getBaseMap().readPixels(pixels);

            /**
             * 上下翻转行顺序，并交换红蓝分量
             */
            for (i = 0; i < mapView.mapHeight; i++) {
                for (j = 0; j < mapView.mapWidth; j++) {
                    int p = pixels[i * mapView.mapWidth + j];
                    // Alpha and green stay put while the low byte and bits 16 to 23 swap places,
                    // so 0xFF112233 becomes 0xFF332211.
                    p = (p & 0xff00ff00) | ((p & 0x000000ff) << 16)
                            | ((p & 0x00ff0000) >> 16);
                    // Row i goes to row mapHeight-1-i; with a height of 100, row 0 lands in row
                    // 99.
                    pixels2[((mapView.mapHeight - i) - 1) * mapView.mapWidth + j] = p;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(pixels2, mapView.mapWidth,
                    mapView.mapHeight, Bitmap.Config.ARGB_8888);

            if (mapView.mapViewListener != null && PermissionCheck.passed) {
                mapView.mapViewListener.onGetCurrentMap(bitmap);
            }

        } else {

            if (mapView.mapViewListener != null && PermissionCheck.passed) {
                mapView.mapViewListener.onGetCurrentMap(null);
            }

            return;
        }

    }

}
