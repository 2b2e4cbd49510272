/*
 * Fetches the work-guide type list through WorkGuideRequests in the background and passes it to a
 * DataCallback on the main thread.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.workguide.WorkGuideRequests;

import java.util.List;

/**
 * 数据加载异步操作
 */
public final class WorkGuideLoadTask extends AsyncTask<String, Void, String>
{

    //日志记录头
    private String logTag = "[LoadWorkGuide]";

    private DataCallback listener;
    private List guides;

    @Override
    protected final String doInBackground(String... params)
    {

        // Always called with an empty string and three zeros.
        guides = WorkGuideRequests.getWorkGuideTypeList("",  0, 0, 0);

        // A null or empty list only logs a warning; the callback still receives that value.
        if ((guides == null) || (guides.size() == 0))
        {
            LogUtil.logWarning(logTag, "获取办事指南失败");
        }

        return null;
    }

    @Override
    protected final void onPostExecute(String result)
    {
        // 回调结果
        if (listener != null)
        {
            listener.onResult(guides);
        }

        super.onPostExecute(result);
    }

    public WorkGuideLoadTask(DataCallback _listener)
    {
        listener = _listener;
    }
}
