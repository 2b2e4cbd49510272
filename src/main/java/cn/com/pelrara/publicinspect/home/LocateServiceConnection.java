/*
 * Holds the bound locate service on ChooseCityActivity.locateService while the binding is up and
 * clears it when the connection drops, so readers of that field must allow for null.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.pelrara.publicinspect.generalsearch.LocateBinder;

/**
 * 定位服务连接：连接期间服务保存在 ChooseCityActivity.locateService 中
 */
final class LocateServiceConnection implements ServiceConnection
{
	final ChooseCityActivity activity;

	LocateServiceConnection(ChooseCityActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// The binder is cast to LocateBinder, so this connection only works with a service whose
		// binder is of that type.
		activity.locateService = ((LocateBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		activity.locateService = null;
	}
}
