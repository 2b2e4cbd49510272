/*
 * Background thread that sends a delHotPoint XML request for the listener's item. It then posts a
 * DeleteResultNotifier carrying a success flag to the listener's Handler, so the toast and list
 * refresh run on the handler's thread and not on this worker.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.os.Handler;

import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;

final class DeleteHotPointThread extends Thread
{
    final DeleteConfirmListener listener;
    final Handler handler;

    DeleteHotPointThread(final DeleteConfirmListener listener, final Handler handler)
    {
        this.listener = listener;
        this.handler = handler;
    }

    public final void run()
    {
        boolean isSuccess = false;
        // The ID is parsed again from the same item the listener already checked, so it is the
        // same positive value that passed the check there.
        int poiID = NumberParser.parseInt(listener.adapterItem.item.getPoiId(), 0);

        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("<?xml version='1.0' encoding='gb2312'?>");
        requestBuilder.append("<request>");
        requestBuilder
                .append("<product name='11'/>");
        requestBuilder.append("<function name='delHotPoint'/>");
        requestBuilder.append("<params>");
        requestBuilder.append("<poiID>" + poiID + "</poiID>");
        requestBuilder.append("</params>");
        requestBuilder.append("</request>");
        String x = requestBuilder.toString();

        CommonResult result = DataAccessFacade.getInstance().request(x);

        // Success needs a non-null result with error code 0. Any other outcome is logged and
        // reported to the notifier as a failure.
        if (result == null || result.getErrorCode() != 0)
        {
            LogUtil.logError("[PublicPOIDAO]",
                    "CaseBasicData 获取失败:" + result);
        }
        else
        {
            isSuccess = true;
        }

        handler.post(new DeleteResultNotifier(this, isSuccess));
    }

}
