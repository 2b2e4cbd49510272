/*
 * Reports connection changes for IMManager to the app's network state. Closures are counted since
 * the last successful connection. Only the third closure marks the network offline, and later ones
 * change nothing. A new connection resets the count, broadcasts through IMPushService and marks
 * the network online.
 */
package cn.com.pelrara.publicinspect.im.chat;

import cn.com.pelrara.publicinspect.CommonUtils;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.im.socketclient.im.itf.IConnectionListener;

final class ManagerConnectionListener implements IConnectionListener
{
    ManagerConnectionListener(IMManager manager)
    {
        this.manager = manager;
        closedCount = 0;
    }

    public final void connectionClosed(int i, String s)
    {
        closedCount++;
        if(closedCount == 3)
        {
            CommonUtils.updateNetState(manager.context, false);
            LogUtil.logDebug("[IMManger]","net connectionClosed");
        }
    }
    public final void connectionCreated()
    {
        closedCount = 0;
        IMPushService.sendMessageBroadcast(manager.context);
        CommonUtils.updateNetState(manager.context, true);
        LogUtil.logDebug("[IMManger]","net connectionCreated");
    }

    private int closedCount;
    final IMManager manager;
}
