/*
 * Rebuilds the work guide section from a loaded WorkGuideType list, showing each main type name.
 * It then posts WorkGuideNotifyRunnable to refresh the adapter on the handler's thread; null
 * results are ignored.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Handler;

import cn.com.pelrara.publicinspect.workguide.WorkGuideType;

import java.util.List;

final class WorkGuideDataCallback implements DataCallback {
    final GeneralSearchFragment fragment;
    final Handler handler;

    WorkGuideDataCallback(GeneralSearchFragment th, Handler h) {
        fragment = th;
        handler = h;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Object data) {
        if (data != null) {
            List<WorkGuideType> workGuideTypes = (List<WorkGuideType>) data;
            List<SearchItem> workGuideItems = fragment.items.get(GeneralSearchFragment.workguideIndex).items;
            // Clearing first makes each result replace the previous items.
            workGuideItems.clear();

            // At most the first three types are used, so four types give three items.
            for (int i = 0; i < 3 && i < workGuideTypes.size(); i++) {//最多取三个
                SearchItem searchItem = new SearchItem();
                WorkGuideType workGuideType = workGuideTypes.get(i);
                searchItem.data = workGuideType;
                searchItem.setText(workGuideType.getMainTypeName());
                searchItem.setType(workGuideType.getMainTypeId()+"");
                workGuideItems.add(searchItem);
            }
            //不足三个，填充空值
            for (int size = workGuideItems.size(); size < 3; size++) {
                SearchItem searchItem = new SearchItem();
                searchItem.data = "";
                searchItem.setText("");
                searchItem.setType("");
                workGuideItems.add(searchItem);
            }

            handler.post(new WorkGuideNotifyRunnable(this));
        }
    }
}
