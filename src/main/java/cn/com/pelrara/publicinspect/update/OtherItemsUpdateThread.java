/*
 * Worker thread that walks the shared UpdateService.pendingTasks list in order and runs each item
 * through UpdateBusiness, skipping items whose file type is "apk" and ignoring each result; a null
 * list does nothing.
 */
package cn.com.pelrara.publicinspect.update;

import android.util.Log;

import java.util.ArrayList;

final class OtherItemsUpdateThread
	extends Thread
{
	final UpdateServiceReceiver	owner;
	OtherItemsUpdateThread( final UpdateServiceReceiver service )
	{
		this.owner = service;
	}
	
	@Override
	public final void run( )
	{
		Log.i( "[UpdateService]", "cn.com.pelrara.mobileinspector.update.UPDATE_UPDATE_LISTITEMS_OK" );
		
		if( UpdateService.pendingTasks != null )
		{
			for( final UpdateItem item : (ArrayList<UpdateItem>) UpdateService.pendingTasks )
			{
				if( "apk".equals( item.getFileType( ) ) )
				{
					continue;
				}
				new UpdateBusiness( owner.service, item ).execute( );
			}
		}
	}
}
