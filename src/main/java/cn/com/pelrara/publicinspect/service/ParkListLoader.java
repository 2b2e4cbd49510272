package cn.com.pelrara.publicinspect.service;

import cn.com.pelrara.publicinspect.ListTaskBase;

import java.util.List;

/**
 * Only holds the activity that the list task works for.
 */
final class ParkListLoader extends ListTaskBase<List<ParkItem>> {
    final ParkListActivity activity;

    ParkListLoader(ParkListActivity activity) {
        this.activity = activity;
    }
}
