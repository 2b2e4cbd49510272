/*
 * Like NearbyPoiListCallback, stores loaded POIs in NearBySearchActivity and shows the results,
 * but it does so for a given SearchItem and returns early on a null list.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Handler;
import android.widget.Toast;

import java.util.List;

final class PoiListLoadedCallback implements PoiListCallback {
    //实现回调函数
    @Override
    public final void onPoisLoaded(List List)
    {
        // Only null stops here; an empty list goes on to be stored and shown.
        if (List == null)
        {
            Toast.makeText(activity, "无数据", Toast.LENGTH_LONG).show();

            //将等待的进度框取消
            scheduleDismiss(handler);

            return;
        }

        //获取周边搜索对象数据集合
        activity.allItems = List;

        // Both fields point at one list object, so changes made through either one are seen by the
        // other.
        activity.filteredItems =  activity.allItems; //跟所有记录相同

        //对结果进行兴趣点搜索
        activity.buildInterestNames();

        //设置结果列表
        activity.showResults(searchParam);

        //将等待的进度框取消
        scheduleDismiss(handler);

    }

    private void scheduleDismiss(Handler h){
        h.post(new DismissDialogRunnable(this));
    }

    PoiListLoadedCallback(NearBySearchActivity act, Handler h, SearchItem item){
        this.activity = act;
        this.handler = h;
        this.searchParam = item;

    }

    final NearBySearchActivity activity;


    final Handler handler;

    final SearchItem searchParam;
}
