/*
 * Loads the protection units for the detail screen and stores the list in
 * activity.protectionUnits. UI work runs in runnables posted on topLayout: ShowProgressRunnable
 * before the request, and HideProgressRunnable after, which also fills the unit views.
 */
package cn.com.pelrara.publicinspect.home;

import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;
import java.util.Hashtable;

final class LoadProtectionTask extends AsyncTask<Object, Object, Object>
{
    final NewsProtectionDetailActivity activity;

    LoadProtectionTask(NewsProtectionDetailActivity newsprotectiondetailactivity)
    {
        activity = newsprotectiondetailactivity;
    }

	@Override
	protected Object doInBackground(Object aobj[])
    {
        if(AppConfig.isMapOpened()){
          	return HomeNewsDAO.queryTopNews(10);
        }else{
        	HomeNewsDAO newsDao=new HomeNewsDAO();
        	// Asks for up to 1000 rows in one request, with no paging, filtered by the activity's
        	// main and sub type ids.
        	return HomeNewsDAO.getPublicNews(1000, activity.mainTypeId, activity.subTypeId);
        }
    }


	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(Object obj)
    {
        Hashtable hashtable = (Hashtable)obj;
        boolean flag = ((Boolean)hashtable.get("bPass")).booleanValue();
        if(flag)
        {
            ArrayList arraylist = (ArrayList)hashtable.get("result");
  		    HomeNewsDAO.refreshNewsStatsAsync(arraylist);
  		
            // A shallow copy is stored only when the list has rows. A passing empty result keeps
            // the previous units, and bPass false sets them to null.
            if(arraylist != null && arraylist.size() > 0)
                activity.protectionUnits = (ArrayList)arraylist.clone();
        }
        else
            activity.protectionUnits = null;
        activity.topLayout.post(new HideProgressRunnable(this));
    }

    @Override
	protected void onPreExecute()
    {
        activity.topLayout.post(new ShowProgressRunnable(this));
    }

}
