/*
 * Loads the type screen's data in the background. The user list for the current phone number is
 * written straight to activity.typeList, and the bank info for subTypeId is returned. On the main
 * thread, onPostExecute picks the bank entry, redraws the type views and hides the loading
 * indicator.
 */
package cn.com.pelrara.publicinspect.home;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.Hashtable;

final class LoadMainTypeTask extends AsyncTask<Object, Object, Object>
{

    final NewsMainTypeListActivity activity;

    LoadMainTypeTask(NewsMainTypeListActivity newsmaintypelistactivity)
    {
        activity = newsmaintypelistactivity;
    }

	@Override
	protected Object doInBackground(Object aobj[])
    {
    	UserDao userDao=new UserDao();
    	activity.typeList =UserDao.fetchUserList("", 1,activity.personalInfo.getCellPhone());
    	HomeNewsDAO newsDao=new HomeNewsDAO();
    	// typeList is assigned here, before the return, so it is in place when onPostExecute calls
    	// updateTypeViews.
    	return HomeNewsDAO.getBankInfo(activity.subTypeId);
    }


	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(Object obj)
    {
        Hashtable hashtable = (Hashtable)obj;
        if(((Boolean)hashtable.get("bPass")).booleanValue())
        {
            ArrayList arraylist = (ArrayList)hashtable.get("result");
            // Only the first entry of the result list is kept. An empty or missing list, or bPass
            // false, leaves any earlier bankInfo in place.
            if(arraylist != null && arraylist.size() > 0)
                activity.bankInfo = (BankInfo)arraylist.get(0);
        }
        activity.updateTypeViews();
        activity.loadingProgress.setVisibility(View.GONE);
    }

 

	@Override
	protected void onPreExecute()
    {
        activity.loadingProgress.setVisibility(View.VISIBLE);
    }

}
