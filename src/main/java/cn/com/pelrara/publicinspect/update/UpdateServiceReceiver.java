/*
 * Lets UpdateService start work from broadcasts. The APK-item action creates and starts a new
 * ApkUpdateThread, and the list-items-ok action a new OtherItemsUpdateThread, once per broadcast
 * received.
 */
package cn.com.pelrara.publicinspect.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateServiceReceiver extends BroadcastReceiver
{
	final UpdateService service;

	UpdateServiceReceiver(UpdateService updateservice)
	{
		service = updateservice;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
    	String action = intent.getAction();
		if("cn.com.pelrara.mobileinspector.update.UPDATE_APKITEM".equals(action)){
    		//启动apk更新线程
	    	(new ApkUpdateThread(this)).start();
    	}else if("cn.com.pelrara.mobileinspector.update.UPDATE_UPDATE_LISTITEMS_OK".equals(action)){
    		//启动其他更新线程
	    	(new OtherItemsUpdateThread(this)).start();
    	}
	}
}
