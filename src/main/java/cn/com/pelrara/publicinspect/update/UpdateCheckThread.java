/*
 * Background check that passes the current city's local update items to UpdateDAO and stores the
 * returned list in the shared UpdateService.pendingTasks; UpdateService.enabled is true only while
 * that request runs. If the server could not be reached, a connection-error broadcast is sent.
 * Each "Law" item's details go to shared preferences, while "updateSql" and "eventtype" items are
 * run at once through UpdateBusiness and their versions saved on success. The listener, when set,
 * then gets the "Law" item or null; with no pending items the service is stopped first.
 */
package cn.com.pelrara.publicinspect.update;

import android.content.Intent;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;

final class UpdateCheckThread extends Thread
{
	final UpdateService service;	
	
	UpdateCheckThread( final UpdateService service )
	{
		this.service = service;
	}

	@Override
	public final void run( )
	{
		// With useServerUrl set, the thread returns before touching pendingTasks, the listener or
		// the service.
		if( AppConfig.useServerUrl )
		{
			return;
		}
		
		final UpdateDAO dao = new UpdateDAO( );
		UpdateService.enabled = true;
		
		UpdateService.pendingTasks = dao.getUpdateItems(
				UpdateLocalDAO.getLocalUpdateItems( cn.com.pelrara.publicinspect.util.config.AppConfig.getCityCode( ),1 ),
				cn.com.pelrara.publicinspect.util.config.AppConfig.useServerUrl );
		
		UpdateService.enabled = false;
		
		if( !dao.serverAvailable )
		{
			final Intent toServer = new Intent( "cn.com.pelrara.publicinspector.SERVER_CONNECT_REERROR" );
			service.sendBroadcast( toServer );
		}
		
        UpdateItem updateItem = null;
		if( UpdateService.pendingTasks != null && UpdateService.pendingTasks.size( ) > 0 )
		{
			for( final UpdateItem item : (ArrayList<UpdateItem>) UpdateService.pendingTasks )
			{
                if( "Law".equalsIgnoreCase( item.getItemName( ) ) ){
                    updateItem = item;
					// Keys and values pair by position under a per-city key, e.g. the version goes
					// to APK_VERSION_ID and the download path to APK_VERSION_URL.
					SharedPrefTool.setValueArray( "SP_NEW_RULE" + AppConfig.getCityCode( ),
						new String[] { "APK_VERSION_ID",
								"APK_VERSION_NAME",
								"APK_VERSION_SIZE",
								"APK_VERSION_REMARK",
								"APK_VERSION_URL" },
						new String[] { item.getVersion( ),
								item.getItemName( ),
								item.getVersionCode( ) + "",
								item.getExtra( ),
								item.getDownloadPath( ) } );

                }

				if( "updateSql".equalsIgnoreCase( item.getItemName( ) ) )
				{
					final boolean update = new UpdateBusiness( service, item ).execute( );
					if( update )
					{
						SharedPrefTool.setValue( "SP_CUR_UPDATESQL_RULE" + AppConfig.getCityCode( ),
										"APK_VERSION_ID", item.getVersion( ) );
						
						LogUtil.logVerbose( "[UpdateService]", "更新updateSql成功" );
					}
					else
					{
						LogUtil.logVerbose( "[UpdateService]", "更新updateSql失败" );
					}
				}
				
				if( "eventtype".equalsIgnoreCase( item.getItemName( ) ) )
				{
					final boolean update = new UpdateBusiness( service, item ).execute( );
					if( update )
					{
						SharedPrefTool.setValue( "SP_CUR_EVENTTYPE_RULE" + AppConfig.getCityCode( ),
										"APK_VERSION_ID", item.getVersion( ) );

						LogUtil.logVerbose( "[UpdateService]", "更新大小类成功" );
					}
					else
					{
						LogUtil.logVerbose( "[UpdateService]", "更新大小类失败" );
					}
				}
			}
			
			// If several items are named "Law", the listener gets the last one, since each match
			// overwrites updateItem.
			if( UpdateService.listener != null )
			{
				UpdateService.listener.onResult( updateItem );
				UpdateService.onRuleCheckFinished( );
			}
		}
		else
		{
			// Here updateItem is always null, so the listener learns that nothing is pending.
			LogUtil.logVerbose( "[UpdateService]", "stopSelf2" );
			
			service.stopSelf( );
            if( UpdateService.listener != null )
            {
                UpdateService.listener.onResult( updateItem );
                UpdateService.onRuleCheckFinished( );
            }
		}
	}
	
}
