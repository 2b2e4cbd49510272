/*
 * Binder handed to bound clients so they can reach the UpdateService it wraps.
 */
package cn.com.pelrara.publicinspect.update;

import android.os.Binder;

public final class UpdateBinder extends Binder
{
	final UpdateService	service;	
	public UpdateBinder( final UpdateService service )
	{
		super( );
		this.service = service;
	}
	
	public final UpdateService getService( )
	{
		return service;
	}
}
