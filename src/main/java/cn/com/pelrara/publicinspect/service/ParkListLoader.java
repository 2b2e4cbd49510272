package cn.com.pelrara.publicinspect.service;

import cn.com.pelrara.publicinspect.ListTaskBase;

/**
 * Only holds the activity that the list task works for.
 */
final class ParkListLoader extends ListTaskBase {
    final ParkListActivity activity;

    ParkListLoader(ParkListActivity activity) {
        this.activity = activity;
    }
}
