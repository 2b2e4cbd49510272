/*
 * Reacts to general Baidu map engine events for LocateService. Network state code 2 logs a
 * warning, code 3 shows a toast and permission code 300 logs an error; all other codes are
 * ignored.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.widget.Toast;

import cn.com.pelrara.publicinspect.LogUtil;

import com.baidu.mapapi.MKGeneralListener;

/**
 * 百度地图通用事件监听
 *
 */
final class MapGeneralListener implements MKGeneralListener {
    final LocateService service;

    MapGeneralListener(LocateService ls) {
        service = ls;
    }

    public void onGetNetworkState(int error) {
        if (error == 2) {
            LogUtil.logWarning("[LocateService]", "网络错误，定位失败");
        } else if (error == 3) {
            Toast.makeText(service.getApplicationContext(), "输入正确的检索条件！",
                    Toast.LENGTH_LONG).show();
        }
    }

    public void onGetPermissionState(int iError) {
        if (iError == 300) {
            // 授权Key错误：
            LogUtil.logError("[LocateService]",
                    "百度地图授权错误,错误码为 ERROR_PERMISSION_DENIED ：300");
        }
    }
}
