/*
 * Receives the loaded city configuration for BasicDataService: it stores the tab list globally or
 * broadcasts an error, and it advances the service either way.
 */
package cn.com.pelrara.publicinspect;

import android.content.Intent;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

    final class CityInfoCallback implements CityConfigListener
    {
     final BasicDataService service;

	CityInfoCallback(BasicDataService service)
    {
      this.service=service;
    }
		@Override
		public final void onConfigLoaded(List list)
		{
			AppConfig.useServerUrl = false;
			if(list != null)
			{
				// The list must be an ArrayList, because this cast fails on any other List type.
				MainActivity.tabItems = (ArrayList) list;
			}
			else
			{
				Intent intent = new Intent("cn.com.pelrara.publicinspect.BasicDataService.BC_CITYINFO_ERROR");
				service.sendBroadcast(intent);
			}

			// This runs on success and on failure, so the service's stage sequence does not stop
			// here.
			service.advanceStage();
		}
	}
