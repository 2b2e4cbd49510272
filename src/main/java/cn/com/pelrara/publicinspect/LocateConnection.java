/*
 * Binds the location service. While it is connected the service is kept in the static
 * MainActivity.locateService, and it is set back to null on disconnect.
 */
package cn.com.pelrara.publicinspect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.pelrara.publicinspect.generalsearch.LocateBinder;

/**
 * 定位服务连接：连接期间服务保存在MainActivity.locateService中
 */
final class LocateConnection implements ServiceConnection {
	final MainActivity activity;

	LocateConnection(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast assumes the bound service returns a LocateBinder; any other binder would throw
		// here.
		MainActivity.locateService = ((LocateBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		MainActivity.locateService = null;
	}
}
