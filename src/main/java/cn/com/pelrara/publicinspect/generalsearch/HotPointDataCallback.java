/*
 * Writes two counts from a comma-separated string into the first two items of the report section.
 * It then posts HotPointNotifyRunnable so the adapter refreshes on the handler's thread.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Handler;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

final class HotPointDataCallback implements DataCallback{
    final GeneralSearchFragment fragment;
    final Handler handler;

    HotPointDataCallback(GeneralSearchFragment th, Handler h) {
        fragment = th;
        handler = h;
    }

    @Override
    public void onResult(Object data) {
        if (data != null) {
            // Needs at least two fields: "12,5" gives the app name followed by "（12）" and
            // "热点标注（5）". A null result leaves the items unchanged.
            String[] num=((String)data).split(",");
            ((SearchItem) fragment.items.get(GeneralSearchFragment.reportIndex).items.get(0)).setText(AppConfig.getAppName()+"（" + num[0] + "）");
            //热点标注
            ((SearchItem) fragment.items.get(GeneralSearchFragment.reportIndex).items.get(1)).setText("热点标注（" + num[1] + "）");
            handler.post(new HotPointNotifyRunnable(this));
        }
    }
}
