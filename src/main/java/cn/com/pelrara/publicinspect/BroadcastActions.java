/*
 * Service connection for the main activity: once connected it stores the bound data service on the
 * activity and asks it to reach stage 3, and on disconnect it clears that reference.
 */
package cn.com.pelrara.publicinspect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 基础数据服务连接：保存服务并请求加载基础数据（进度3）
 */
final class BroadcastActions implements ServiceConnection {
	final MainActivity activity;

	BroadcastActions(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast assumes the binder is a ServiceBinder; any other binder throws
		// ClassCastException.
		activity.basicDataService = ((ServiceBinder) service).getService();
		// 请求基础的配置
		activity.basicDataService.ensureStage(3);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.basicDataService = null;
	}
}
