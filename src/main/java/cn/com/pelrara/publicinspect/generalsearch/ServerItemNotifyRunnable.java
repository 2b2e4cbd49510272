/*
 * Posted by ServerItemDataCallback to refresh the server section's adapter once its items have
 * been rebuilt.
 */
package cn.com.pelrara.publicinspect.generalsearch;

/**
 *
 * 刷新服务项列表
 */
final class ServerItemNotifyRunnable implements Runnable {
    final ServerItemDataCallback outer;

    ServerItemNotifyRunnable(ServerItemDataCallback orbdc) {
        outer = orbdc;
    }

    public void run() {
        outer.fragment.adapters.get(GeneralSearchFragment.serverIndex).notifyDataSetChanged();
    }
}
