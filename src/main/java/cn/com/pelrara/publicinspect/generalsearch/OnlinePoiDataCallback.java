/*
 * Turns a comma-separated string of online POI counts into the labels of the nearby section's
 * items. It then posts OnlinePoiNotifyRunnable so the adapter refreshes on the handler's thread.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Handler;

import cn.com.pelrara.publicinspect.InspectInfo;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;

import java.util.List;

final class OnlinePoiDataCallback implements DataCallback {
    final GeneralSearchFragment fragment;
    final Handler handler;

    OnlinePoiDataCallback(GeneralSearchFragment f, Handler h) {
        fragment = f;
        handler = h;
    }

    @Override
    public void onResult(Object data) {
        if (data != null) {
            String[] num = ((String) data).split(",");
            // Exactly ten fields are required. split drops trailing empty fields, so "1,2,,,,,,,,"
            // yields two fields and is rejected with only a log entry.
            if (num.length != 10) {
                LogUtil.logError(fragment.tag, "获取在线poi数量失败，数据的长度不为PUBLIC_POI_NUMS_LENGTH10");
                return;
            }
            List<SearchItem> items = fragment.items.get(GeneralSearchFragment.nearbyIndex).items;
            for (SearchItem item : items) {
                // Every item in this section must carry InspectInfo data, because the cast runs
                // before the type is checked. Its status becomes the label prefix.
                InspectInfo inspect = (InspectInfo) item.getData();
                if (item.getType().equalsIgnoreCase("CG_ANJIAN")) {
                    // The two counts are added, so fields "4" and "6" show "（10）". The value 0 is
                    // the fallback passed to the parser.
                    item.setText(inspect.getStatus() + "（" + (NumberParser.parseOrDefault(num[1], 0) + NumberParser.parseOrDefault(num[2], 0)) + "）");
                } else if(item.getType().equalsIgnoreCase("CG_JIGUAN")) {
                    // Fields 3 and 5 are shown as received, without parsing.
                    item.setText(inspect.getStatus() + "（" + num[3] + "）");
                } else if (item.getType().equals("PUBLIC_REPORT")) {
                    // 上报项保持原文本
                } else if (item.getType().equals("CG_TINGCHE")) {
                    item.setText("我要泊车（" + num[5] + "）");
                } else {
                    item.setText(inspect.getStatus() + "（" + 0 + "）");//其余项填0
                }
            }
            handler.post(new OnlinePoiNotifyRunnable(this));
        }
    }
}
