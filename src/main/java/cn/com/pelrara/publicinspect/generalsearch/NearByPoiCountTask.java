/*
 * Fetches a nearby POI count string from PublicPoiDao in the background and passes it unchanged to
 * a DataCallback on the main thread.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;

/**
 * 数据加载异步操作
 */
public final class NearByPoiCountTask extends AsyncTask<String, Void, String>
{

    //日志记录头
    private String logTag = "[LoadNearByPOInum]";

    private DataCallback listener;
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground.
     */
    private String count;

    @Override
    protected final String doInBackground(String... params)
    {
         // 获取周边POI数量
         count =
        		 PublicPoiDao.getPoiCount(NumberParser.parseOrDefault(params[0], 5000), 
        				 NumberParser.parseOrDefault(params[1], -1),
        				 NumberParser.parseOrDefault(params[2], -1));

         // A null or empty value only logs a warning; the callback still gets that value.
         if ((count == null) || (count.equals("")))
         {
             LogUtil.logWarning(logTag, "获取周边POI数量失败");
         }

        return null;
    }
    
    @Override
    protected final void onPostExecute(String result)
    {
        // 回调结果
        if (listener != null)
        {
            // Skipped when the task was constructed with a null listener.
            listener.onResult(count);
        }

        super.onPostExecute(result);
    }

    public NearByPoiCountTask(DataCallback _listener)
    {
        listener = _listener;
    }

}
