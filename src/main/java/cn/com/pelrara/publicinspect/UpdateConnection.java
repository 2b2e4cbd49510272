/*
 * Android ServiceConnection that publishes the update service in the static
 * MainActivity.updateService while bound. All MainActivity instances share that field, and readers
 * must allow for null before the connection and after the service goes away. The binder is cast to
 * UpdateBinder, so this works only with the in-process update service.
 */
package cn.com.pelrara.publicinspect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.pelrara.publicinspect.update.UpdateBinder;

/**
 * 升级服务连接：连接期间服务保存在MainActivity.updateService中
 */
final class UpdateConnection implements ServiceConnection {
	final MainActivity activity;

	UpdateConnection(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		MainActivity.updateService = ((UpdateBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		MainActivity.updateService = null;
	}
}
