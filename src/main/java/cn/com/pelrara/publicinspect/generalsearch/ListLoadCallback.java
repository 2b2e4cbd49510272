/*
 * Receives the POI list load result for SwitchActivity, stores it and runs nearby discovery in the
 * activity's current mode. The progress dialog is then closed through the handler.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Handler;
import android.widget.Toast;

import java.util.List;

/**
 * 数据加载回调
 *
 */
final class ListLoadCallback implements PoiListCallback {
    final SwitchActivity activity;
    final Handler handler;

    ListLoadCallback(SwitchActivity act, Handler h) {
        activity = act;
        handler = h;
    }

    @Override
    public void onPoisLoaded(List result) {
        // A null result means failure: it shows a toast, closes the dialog and keeps the previous
        // poiList.
        if(result == null){
            Toast.makeText(activity, "获取数据失败", Toast.LENGTH_LONG).show();
            dismissLater(handler);
            return;
        }
        activity.poiList = result;
        activity.discoverNearby(activity.mode);
        dismissLater(handler);
    }

    private void dismissLater(Handler handler) {
        //通过Handler关闭进度条.
        handler.post(new DismissProgressRunnable(this));
    }
}
