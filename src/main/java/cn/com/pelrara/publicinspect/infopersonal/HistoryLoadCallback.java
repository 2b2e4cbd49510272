/*
 * Paging hooks for the credit-record list. loadItems fetches a later page through CreditAddDao,
 * and appendItems adds that page to activity.historyList and passes the whole list to the adapter.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.widget.StepLoadEvents;

import java.util.ArrayList;

final class HistoryLoadCallback implements StepLoadEvents {
    final CreditHisListActivity activity;
    
    HistoryLoadCallback(final CreditHisListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public Object loadItems(int from, int itemCount) {
        final int curPage = from + 1;
        final int perPageCount = itemCount;// 每页数量
        ArrayList objs = null;
        try {
            // Integer division: from 20 with 10 per page gives 21 / 10 + 1 = 3, and from 0 gives
            // page 1.
            int fromNum = curPage / perPageCount + 1;// 要加载的页码
            objs = CreditAddDao.loadCreditAdds(fromNum,perPageCount,activity.phone);
        } catch (final Exception e) {
            LogUtil.logErrorWithException(CreditHisListActivity.TAG, "[LoadAction]" + e.getMessage(), e);
        }
        // Null when the request fails or throws, since the exception is only logged.
        return objs;
    }
    
    @Override
    public boolean appendItems(final Object items) {
        boolean result = false;
        if (items != null) {
            try {
                ArrayList al = (ArrayList) items;
                // A null or empty page returns false; any other page returns true, even if adding
                // it threw and was only logged.
                if (al.size() <= 0) {
                    return result;
                }
                if (al != null) {
                    for (int i = 0; i < al.size(); i++) {
                    	activity.historyList.add(al.get(i));
                    }
                }
                // adapter is created by HistoryLoadTask after a non-empty first load, and
                // appending depends on it already existing.
                activity.adapter.setExchangedData(activity.historyList);
            } catch (Exception e) {
                LogUtil.logErrorWithException(CreditHisListActivity.TAG, "DealLoadResult", e);
            }
            result = true;
        }
        return result;
    }
}
