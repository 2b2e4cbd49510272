/*
 * Builds a comma-separated report count string in the background and hands it to a DataCallback on
 * the main thread. In map mode it joins local case counts by type. Otherwise it sends a
 * getReportNum XML request and joins three fields of the first returned CaseStatInfoBO. If the
 * server path yields no data, the string stays null.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.mycase.CaseDao;
import cn.com.pelrara.publicinspect.mycase.CaseQueryParams;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.List;

/**
 * 数据加载异步操作
 */
public final class PublicReportCountTask extends AsyncTask<String, Void, String>
{

    //日志记录头
    private String logTag = "[LoadPublicReportNum]";

    private DataCallback listener;
    private String reportCountText;

    @Override
    protected final String doInBackground(String... params)
    {
        // Counts for types 1, 2 and 3, in that order; counts of 3, 0 and 7 give "3,0,7".
        if (AppConfig.isMapOpened())
        {
            // 获取概况信息
            reportCountText =
                    CaseDao.countByType(1)+","+CaseDao.countByType(2)+","+CaseDao.countByType(3);
        }
        else
        {
            StringBuilder sb = new StringBuilder();
            // The cellPhone element is sent empty.
            sb.append(
                    "<?xml version='1.0' encoding='gb2312'?><request><product name='11'/><function name='getReportNum'/><params><cellPhone>")
                    .append("").append("</cellPhone>").append("</params></request>");


            CommonResult result = DataAccessFacade.getInstance().request(sb.toString());
            List<CaseQueryParams> reportList = null;

            // 结果解析
            if ((result != null) && (result.getErrorCode() == 0))
            {

                reportList = result.getBoList("CaseStatInfoBO");

            }
            else
            {
                // Reached when result is null or its error code is non-zero; a null result is
                // logged as "null".
                LogUtil.logError("[CaseDAO]", "CaseBasicData 获取失败:" + result);
            }

            if ((reportList != null) && (reportList.size() != 0))
            {
                // Only the first element is used; its pageIndex, pageCount and totalCount fill the
                // three slots.
                reportCountText =
                        reportList.get(0).getPageIndex()+","+
                        reportList.get(0).getPageCount()+","+
                        reportList.get(0).getTotalCount();
            }
            else
            {
                LogUtil.logWarning(logTag, "获取公众上报数量失败");
            }

        }

        return null;
    }

    /**
     * post执行方法
     */
    @Override
    protected final void onPostExecute(String result)
    {
        // 回调结果
        if (listener != null)
        {
            // Gets null when the server path found no data.
            listener.onResult(reportCountText);
        }

        super.onPostExecute(result);
    }

    public PublicReportCountTask(DataCallback _listener)
    {
        listener = _listener;
    }
}
