/*
 * Rebuilds the server section from a loaded ServerType list and posts ServerItemNotifyRunnable to
 * refresh its adapter on the handler's thread. A null result leaves the section unchanged.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Handler;

import cn.com.pelrara.publicinspect.serverprovider.ServerType;

import java.util.List;

/**
 * Fills the server section with exactly three items built from the loaded ServerType list.
 */
final class ServerItemDataCallback implements DataCallback {
     final GeneralSearchFragment fragment;
     final Handler handler;

    ServerItemDataCallback(GeneralSearchFragment th, Handler h) {
        fragment = th;
        handler = h;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Object data) {
        if (data != null) {
            List<ServerType> serverItemResult = (List<ServerType>) data;
            List<SearchItem> serverItems = fragment.items.get(GeneralSearchFragment.serverIndex).items;
            // Clearing first makes new results replace earlier ones instead of being appended.
            serverItems.clear();

            for (int i = 0; i < 3 && i < serverItemResult.size(); i++) {//最多取三个
                SearchItem searchItem = new SearchItem();
                ServerType serverItem = serverItemResult.get(i);
                searchItem.data = serverItem;
                searchItem.setText(serverItem.getServerName());
                // The id is concatenated into a string, so 7 becomes "7".
                searchItem.setType(serverItem.getServerId()+"");

                serverItems.add(searchItem);
            }
            //不足三个，填充空值
            for (int size = serverItems.size(); size < 3; size++) {
                SearchItem searchItem = new SearchItem();
                searchItem.data = "";
                searchItem.setText("");
                searchItem.setType("");
                serverItems.add(searchItem);
            }

            handler.post(new ServerItemNotifyRunnable(this));
        }
    }
}
