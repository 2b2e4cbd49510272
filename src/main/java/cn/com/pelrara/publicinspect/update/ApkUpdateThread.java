/*
 * Worker thread that runs the shared BasicDataService.apkUpdate item through UpdateBusiness. Once
 * the update file exists on disk, it clears UpdateService.pendingTasks, shows the install dialog
 * if the run succeeded, and stops the owning service.
 */
package cn.com.pelrara.publicinspect.update;

import android.os.Looper;
import android.util.Log;

import cn.com.pelrara.publicinspect.BasicDataService;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.AppPath;

import java.io.File;

final class ApkUpdateThread
	extends Thread
{
	final UpdateServiceReceiver	owner;
	
	ApkUpdateThread( final UpdateServiceReceiver service )
	{
		this.owner = service;
	}
	
	@Override
	public final void run( )
	{
		Log.i( "[UpdateService]", "cn.com.pelrara.mobileinspector.update.UPDATE_APKITEM" );
		
		if( BasicDataService.apkUpdate != null )
		{
			boolean success = false;
			success = new UpdateBusiness( this.owner.service,
					BasicDataService.apkUpdate ).execute( );
			
			if( new File( AppPath.getUpdatePath( ) ).exists( ) )
			{
				UpdateService.pendingTasks = null;
				
				if( success )
				{
					// Looper.prepare gives this worker thread a message loop before the dialog
					// call; Android allows it only once per thread.
					Looper.prepare( );
					UpdateService.showInstallDialog( );
				}
				
				LogUtil.logVerbose( "[UpdateService]", "[BROADCAST_UPDATE_LISTITEMS_OK]之后退出" );
				
				owner.service.stopSelf( );
			}
		}
	}
}
