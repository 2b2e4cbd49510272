/*
 * Paging hooks for the step-loading list view: loadItems fetches one more page of reports with the
 * request's mode and phone, and appendItems merges a fetched page into the view's current item
 * list. The controller's loading flag is set when a fetch starts and cleared after a merge that
 * finishes without an exception.
 */
package cn.com.pelrara.publicinspect.mycase;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.StepLoadEvents;

import java.util.ArrayList;

final class LoadResultCallback implements StepLoadEvents {
    final LoadRequest request;

    LoadResultCallback(LoadRequest loadrequest){
        this.request = loadrequest;
    }

    /**
     * Returns false for a null or empty result and true for any other non-null result, even when
     * the merge threw and was only logged.
     */
    @Override
    public final boolean appendItems(Object result) {
        boolean haslistdata = false;
        if(result != null){
            try{
                ArrayList items = (ArrayList)result;
                if(items.size() <= 0){
                    return haslistdata;
                }
                if(items != null){
                    ArrayList compitems = request.owner.view.getItems();
                    // contains relies on the items' equals, so reports already in the list are not
                    // added again.
                    for(int i=0,len = items.size();i<len;i++){
                        if(!compitems.contains(items.get(i)))
                            compitems.add(items.get(i));
                    }
                }
                request.owner.loading = false;
            }catch(Exception ex){
                LogUtil.logErrorWithException("[MyCaseDAO]", "[DealLoadResult]" + ex.getMessage(), ex);
            }
            haslistdata = true;
        }
        return haslistdata;
    }

    /**
     * On any exception the error is logged and null is returned, which appendItems treats as no
     * data; loading then stays set until a later merge clears it.
     */
    @Override
    public final Object loadItems(int cuttentpage, int loadtype) {
        request.owner.loading = true;
        Object objItems = null;
        try{
            // This branch ignores cuttentpage and fetches by mode and phone without a page number.
            if(AppConfig.isMapOpened()){
                int pagesize = request.pageSize;
                objItems = CaseDao.listReports(request.mode, request.phone);
            }else {
                if(request.owner.phone != null){
                    int pagesize = request.pageSize;
                    objItems = CaseDao.getPublicReportListExt(cuttentpage, request.mode, request.phone, request.owner.phone);
                }else{
                    int pagesize = request.pageSize;
                    objItems = CaseDao.getPublicReportList(cuttentpage, request.mode, request.phone);
                }
            }
        }catch(Exception ex){
            LogUtil.logErrorWithException("[MyCaseDAO]", "[LoadAction]" + ex.getMessage(), ex);
        }
        return objItems;
    }
}
