/*
 * Gson type token describing a list of ParkItem, which also keeps the ParkListActivity it was
 * built for.
 */
package cn.com.pelrara.publicinspect.service;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ParkListLoader extends TypeToken<List<ParkItem>> {
    final ParkListActivity activity;

    ParkListLoader(ParkListActivity activity) {
        this.activity = activity;
    }
}
