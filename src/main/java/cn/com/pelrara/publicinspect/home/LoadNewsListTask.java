/*
 * Loads the first page of news for the list screen and binds it. doInBackground picks a source by
 * AppConfig.isMapOpened(). onPostExecute copies the rows into the activity's lists, posts
 * HideLoadingRunnable and installs a fresh adapter; NewsPageLoader later appends further pages to
 * the same newsList.
 */
package cn.com.pelrara.publicinspect.home;

import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;
import java.util.Hashtable;

final class LoadNewsListTask extends AsyncTask<Object, Object, Object>
{
    final NewsListActivity activity;

    LoadNewsListTask(NewsListActivity newslistactivity)
    {
        activity = newslistactivity;
    }

	@Override
	protected Object doInBackground(Object[] params)
    {
        // Either way at most ten rows are asked for: the top news, or page 1 of size 10 for the
        // activity's type ids.
        if(AppConfig.isMapOpened()){
           return HomeNewsDAO.queryTopNews(10);	
        }else{
         	HomeNewsDAO newsDao=new HomeNewsDAO();
        	return HomeNewsDAO.getPublicNewsByType(1, 10, activity.mainTypeId,activity.subTypeId,activity.childTypeId);	   	
        }
    }

    @Override
	protected void onPostExecute(Object obj)
    {
    	Hashtable hashtable = (Hashtable)obj;
        if(((Boolean)hashtable.get("bPass")).booleanValue())
        {
            ArrayList arraylist = (ArrayList)hashtable.get("result");
     		HomeNewsDAO.refreshNewsStatsAsync(arraylist);
     		
            if(arraylist != null && arraylist.size() > 0)
            {
            	// Two separate shallow copies are made, so pages NewsPageLoader appends to
            	// newsList do not grow allNewsList. A passing but empty result leaves both lists
            	// as they were, while bPass false clears newsList.
            	activity.newsList = (ArrayList)arraylist.clone();
            	activity.allNewsList = (ArrayList)arraylist.clone();
            }
        }
        else
        {
            activity.newsList = null;
        }
        
        // Posted before the adapter is set; the runnable reads newsList to choose whether the
        // failure text shows.
        activity.topBar.post(new HideLoadingRunnable(this));
        
        if(activity.newsList != null && activity.newsList.size() > 0)
        {
            activity.stepListView.setTotalNum(HomeNewsDAO.getNewsCount());
            activity.adapter = new NewsListAdapter(
            		activity, activity.newsList, 
            		activity.mainTypeId, activity.childTypeId);
            activity.adapter.setOnClickListener(activity);
            activity.stepListView.getListView().setAdapter(activity.adapter);
        }
    }

    @Override
	protected void onPreExecute()
    {
    	activity.topBar.post(new ShowLoadingRunnable(this));
    }
}
