/*
 * Receives loaded POIs, stores them as both the full and the filtered item lists of
 * NearBySearchActivity, redraws the results for its poiQuery, then posts dismissal of the progress
 * dialog.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Handler;
import android.widget.Toast;

import java.util.List;

final class NearbyPoiListCallback implements PoiListCallback {

    //实现回调函数
    @Override
    public final void onPoisLoaded(List List)
    {
        // A null or empty list shows a toast, but processing continues, so a null list is stored
        // too.
        if ((List == null)||(List.size() == 0))
        {
            Toast.makeText(activity, "暂无数据", Toast.LENGTH_LONG).show();
        }

        //获取周边搜索对象数据集合
        activity.allItems = List;
        activity.filteredItems = List; //跟所有记录相同

        //对结果进行兴趣点搜索
        activity.buildInterestNames();

        activity.showResults(activity.poiQuery);


        handler.post(new DismissDialogAfterLoadRunnable(this));
    }

    NearbyPoiListCallback(NearBySearchActivity a, Handler h){
        this.activity = a;
        this.handler = h;
    }

    final NearBySearchActivity activity;

    final Handler handler;
}
