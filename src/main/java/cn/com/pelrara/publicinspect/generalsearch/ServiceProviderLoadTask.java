/*
 * Requests service provider types through ServerDataParser in the background and passes the list
 * to a DataCallback on the main thread.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.serverprovider.ServerDataParser;

import java.util.List;

/**
 * 数据加载异步操作
 */
public final class ServiceProviderLoadTask extends AsyncTask<String, Void, String>
{

    //日志记录头
    private String logTag = "[LoadWorkGuide]";

    private DataCallback listener;
    private List providers;

    @Override
    protected final String doInBackground(String... params)
    {

        // Called with an empty string and three zeros on every run.
        providers =
            ServerDataParser.requestServerTypes("",  0, 0, 0);

        // A null or empty list is only logged; the callback still receives it.
        if ((providers == null) || (providers.size() == 0))
        {
            LogUtil.logWarning(logTag, "获取服务商信息失败");
        }

        return null;
    }

    @Override
    protected final void onPostExecute(String result)
    {
        // 回调结果
        if (listener != null)
        {
            listener.onResult(providers);
        }

        super.onPostExecute(result);
    }

    public ServiceProviderLoadTask(DataCallback _listener)
    {
        listener = _listener;
    }
}
