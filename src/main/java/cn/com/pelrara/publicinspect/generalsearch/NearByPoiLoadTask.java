/*
 * Loads nearby POIs on a background thread and delivers the list, possibly null or empty, to a
 * PoiListCallback on the main thread. When AppConfig.isMapOpened is true, it queries by category
 * around the chosen point. Otherwise it runs a district search if AppConfig.flagK is set, or the
 * general search if it is not.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.List;

/**
 * 数据加载异步操作
 */
public final class NearByPoiLoadTask extends AsyncTask<String, Void, String>
{

    //日志记录头
    private String logTag = "[LoadNearByPOIS]";

    private PoiListCallback listener;
    /**
     * Raw list from PublicPoiDao, assigned on the background thread and read in onPostExecute.
     */
    private List pois;

    @Override
    protected final String doInBackground(String... params)
    {
        if (AppConfig.isMapOpened())
        {
            // A params[0] starting with "1" selects '案件' and any other value selects '机构'; both
            // queries read params[0] to params[2].
            if (params[0].startsWith("1"))
            {
                // 根据参数加载案件数据
                pois =
                    PublicPoiDao.queryNearby("'案件'", AppConfig.getChoosedGeoPoint(), NumberParser
                        .parseOrDefault(params[1], 5000), NumberParser.parseOrDefault(params[2], 50));
            }
            else
            {
                // 根据参数加载机构数据
                pois =
                    PublicPoiDao.queryNearby("'机构'", AppConfig.getChoosedGeoPoint(), NumberParser
                        .parseOrDefault(params[1], 5000), NumberParser.parseOrDefault(params[2], 50));
            }

        }
        else
        {
            if (AppConfig.flagK)
            {
                // The flag is cleared before the query, so only the next load after flagK is set
                // uses the district search; that search reads params[0] to params[7], with
                // params[5] to params[7] defaulting to 0.
                AppConfig.flagK = false;
                pois =
                    PublicPoiDao.searchPublicPoiInDistrict(params[0],
                        NumberParser.parseOrDefault(params[1], 5000),
                        NumberParser.parseOrDefault(params[2], 50), NumberParser
                            .parseOrDefault(params[3], -1), NumberParser.parseOrDefault(
                            params[4], -1), NumberParser.parseOrDefault(params[5], 0), NumberParser
                            .parseOrDefault(params[6], 0), NumberParser.parseOrDefault(
                            params[7], 0));
            }
            else
            {
                // 获取周边POI数据
                pois =
                    PublicPoiDao.searchPublicPoi(params[0], NumberParser.parseOrDefault(params[1],
                        5000), NumberParser.parseOrDefault(params[2], 50), NumberParser
                        .parseOrDefault(params[3], -1), NumberParser.parseOrDefault(params[4], -1));
            }

            // The empty-result warning is logged only on this non-map path.
            if ((pois == null) || (pois.size() == 0))
            {
                LogUtil.logWarning(logTag, "获取周边POI数据为空");
            }
        }

        return null;
    }
    
    @Override
    protected final void onPostExecute(String result)
    {
        // 回调结果
        if (listener != null)
        {
            // Receives pois as loaded; a null list is passed on unchanged.
            listener.onPoisLoaded(pois);
        }

        super.onPostExecute(result);
    }

    public NearByPoiLoadTask(PoiListCallback _listener)
    {
        listener = _listener;
    }

}
