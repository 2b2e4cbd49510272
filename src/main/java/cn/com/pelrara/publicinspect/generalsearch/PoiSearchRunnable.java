/*
 * Runs one nearby search per keyword around a fixed point with radius 5000, pausing 3 seconds
 * after each. Three keywords therefore take about nine seconds.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import com.baidu.platform.comapi.basestruct.GeoPoint;

final class PoiSearchRunnable implements Runnable {
    final LocateService service;
    final GeoPoint point;
    final String[] keywords;
    final int radius;

    PoiSearchRunnable(LocateService ls, String[] ks, GeoPoint pt) {
        service = ls;
        keywords = ks;
        point = pt;
        radius = 5000;
    }

    public void run() {
        for (int i = 0; i < keywords.length; i++) {
            System.out.println("这里来了么");
            service.searchNearBy(keywords[i], point, radius);
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
