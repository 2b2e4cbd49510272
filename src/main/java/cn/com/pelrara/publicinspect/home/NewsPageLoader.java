/*
 * Feeds the paged list widget. loadItems fetches one page of news for a display offset, and
 * appendItems merges that page into activity.newsList and refreshes the adapter. A null page from
 * loadItems makes appendItems return false.
 */
package cn.com.pelrara.publicinspect.home;

import java.util.ArrayList;
import java.util.Hashtable;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.StepLoadEvents;

final class NewsPageLoader implements StepLoadEvents
{
    final NewsListActivity activity;

    NewsPageLoader(NewsListActivity newslistactivity)
    {
        activity = newslistactivity;
    }

	@Override
	@SuppressWarnings("unchecked")
	public boolean appendItems(Object obj)
	{
        if(obj == null)
        {
            return false;
        } else
        {
            Hashtable hashtable = (Hashtable)obj;
            ArrayList arraylist = (ArrayList)hashtable.get("result");
       		HomeNewsDAO.refreshNewsStatsAsync(arraylist);
       		
			try
			{
				// A missing or empty page returns false, and the stats refresh has already been
				// requested even then.
				if(arraylist == null || arraylist.size() <= 0)
					return false;
				
				if(arraylist != null)
				{
					for(int i = 0; i < arraylist.size(); i++)
					{
						activity.newsList.add(arraylist.get(i));
					}
				}
				activity.adapter.setListData(activity.newsList);
			} catch (Exception e)
			{
				LogUtil.logErrorWithException(activity.logTag, "[DealLoadResult]" + e.getMessage(), e);
			}

            // Returns true even when appending threw, since the exception is only logged.
            return true;
        }
    }
    
    @Override
    @SuppressWarnings("unchecked")
	public Object loadItems(int displayId, int displayCount)
    {
    	Hashtable hashtable = null;
        try
        {
        	if(AppConfig.isMapOpened()){
            	hashtable = HomeNewsDAO.queryNewsList(displayId,displayCount);
        	}
        	else
        	{
            	// Converts the offset to a 1-based page: with 10 per page, displayId 9 gives
            	// 10/10+1 = 2 and displayId 0 gives 1/10+1 = 1. A displayCount of 0 throws
            	// ArithmeticException, which the catch turns into null.
            	int pageNo = (displayId + 1) / displayCount + 1;
            	HomeNewsDAO newsDao=new HomeNewsDAO();
    			hashtable = HomeNewsDAO.getPublicNewsByType(pageNo,
    			displayCount, activity.mainTypeId,activity.subTypeId,activity.childTypeId);
        	}
        }
        catch(Exception e)
        {
            LogUtil.logErrorWithException(
            		activity.logTag, "[LoadAction]" + e.getMessage(), e);
            return null;
        }
        return hashtable;
    }

}
