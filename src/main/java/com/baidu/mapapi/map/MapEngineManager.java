/*
 * Tracks every created MapEngine in a static list. The first engine gets its own base map, and
 * each later one is built on the base map of the first engine in the list. Both methods
 * synchronize on the class.
 */
package com.baidu.mapapi.map;

import android.content.Context;

import com.baidu.platform.comapi.map.MapEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 引擎管理
 */
public class MapEngineManager {

    private static final String className = MapEngineManager.class.getName();
    private static List engines = null;       // 地图引擎

    /**
     * 引擎初始化
     * @param context app的上下文
     */
    public static synchronized MapEngine createEngine(Context context) {
        if (engines == null) {
            engines = new ArrayList();
        }

        MapEngine engine;
        // 如果还没有引擎，则新建一个引擎
        if (engines.size() <= 0) {
            engine = new MapEngine(context);
        } else {
            // 新建引擎，与第一个引擎共用底图
            engine = new MapEngine(context, ((MapEngine) engines.get(0)).getBaseMap());
        }

        // Each engine stays listed until releaseEngine removes it; if the first one is released,
        // the next listed engine becomes the base-map source for new engines.
        engines.add(engine);

        return engine;
    }

    /**
     * 引擎释放
     * @param engine 引擎
     */
    public static synchronized void releaseEngine(MapEngine engine) {
        // 引擎不为空，且引擎列表已创建
        if (engine != null && engines != null) {
            engines.remove(engine);
        }
    }

}
