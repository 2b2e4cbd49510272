/*
 * Holds the data service on ChooseCityActivity.dataService while the binding is up and clears it
 * when the connection drops, so readers of that field must allow for null.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.pelrara.publicinspect.ServiceBinder;

/**
 * 数据服务连接：连接期间服务保存在 ChooseCityActivity.dataService 中
 */
final class DataServiceConnection implements ServiceConnection
{
	final ChooseCityActivity activity;

	DataServiceConnection(ChooseCityActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// The binder is cast to ServiceBinder, so this connection only works with a service whose
		// binder is of that type.
		activity.dataService = ((ServiceBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		activity.dataService = null;
	}
}
