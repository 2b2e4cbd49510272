/*
 * Builds a map of readable network facts for the self-test screen from ConnectivityManager. It
 * gathers each network type the device reports, the active network and its state, and a final 状态
 * of 正常 or 异常. The connected flag starts true and is only ever cleared, so it alone decides that
 * final status.
 */
package cn.com.pelrara.publicinspect.selftest;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

public final class NetworkCheck extends TestCase {
    private Context appContext;
    private boolean connected = true;

    public NetworkCheck(Activity activity) {
        this.appContext = activity.getApplicationContext();
    }

    public final HashMap run() {
        HashMap map = new HashMap();
        map.put("检测对象", "网络状况");
        ConnectivityManager connManager = (ConnectivityManager) this.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, no network details are gathered and the check fails.
        if (null == connManager) {
            this.connected = false;
            map.put("网络连接状况", "无连接");
        } else {
            NetworkInfo nwinforArrays[] = connManager.getAllNetworkInfo();
            if (nwinforArrays != null) {
                String name = "";
                // Type names are joined with a trailing space; for example, WIFI and MOBILE give
                // "WIFI MOBILE ".
                for (int i = 0; i < nwinforArrays.length; i++) {
                    name += nwinforArrays[i].getTypeName();
                    name += " ";
                }
                map.put("支持的网络", name);
            }

            NetworkInfo nwinfo = connManager.getActiveNetworkInfo();
            if (nwinfo != null) {
                // This 状态 value is replaced below by the one derived from connected.
                map.put("状态", "正常");
                map.put("当前活动网络", nwinfo.getTypeName());
                // Any state other than these four adds no 当前网络状态 entry.
                if (nwinfo.getState() == NetworkInfo.State.CONNECTED) {
                    map.put("当前网络状态", "已连接");
                } else if (nwinfo.getState() == NetworkInfo.State.CONNECTING) {
                    map.put("当前网络状态", "正在连接");
                } else if (nwinfo.getState() == NetworkInfo.State.DISCONNECTED) {
                    map.put("当前网络状态", "已断开");
                } else if (nwinfo.getState() == NetworkInfo.State.DISCONNECTING) {
                    map.put("当前网络状态", "正在断开");
                }
            } else {
                // No active network counts as a failure even when supported types were listed.
                this.connected = false;
                map.put("当前活动网络", "无活动网络");
            }
        }
        // Written last, so it overrides the value set for an active network.
        if (this.connected)
            map.put("状态", "正常");
        else
            map.put("状态", "异常");
        return map;
    }

}
