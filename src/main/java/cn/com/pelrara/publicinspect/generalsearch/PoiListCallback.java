package cn.com.pelrara.publicinspect.generalsearch;

import java.util.List;

/**
 * 周边POI列表回调函数
 */
public interface PoiListCallback
{

    /**
     * 加载周边POI的回调函数
     */
    void onPoisLoaded(List List);
}
