/*
 * Loads points of interest for the service child list and binds them. ShowViewRunnable is posted
 * before the work starts. doInBackground stores the result in activity.itemList and returns it.
 * onPostExecute posts EmptyStateUpdater, copies the items into activity.dataList for a new
 * HotListAdapter and installs PoiItemClickListener.
 */
package cn.com.pelrara.publicinspect.home;

import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.generalsearch.PublicPoiDao;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import com.baidu.mapapi.map.OverlayItem;

import java.util.ArrayList;
import java.util.List;

final class PoiDataTask extends AsyncTask<Object, Object, Object>
{
    final BMServiceChildListActivity activity;

    PoiDataTask(BMServiceChildListActivity bmservicechildlistactivity)
    {
        activity = bmservicechildlistactivity;
    }

    @Override
	protected Object doInBackground(Object[] params)
    {
    	// The cast needs execute to be called with Strings so the varargs array is a String[]. The
    	// map branch reads indexes 0 to 2 and the district branch 0 to 7.
    	String[] strs=(String[])params;
    	
        if(AppConfig.isMapOpened())
        {
        	// A first argument starting with "1" queries the '案件' category and anything else '机构',
        	// around the chosen geo point. 5000 and 50 are the NumberParser defaults for arguments
        	// 1 and 2.
        	if(strs[0].startsWith("1")){
            	activity.itemList =PublicPoiDao.queryNearby("'案件'",AppConfig.getChoosedGeoPoint(),NumberParser.toInt(strs[1], 5000),NumberParser.toInt(strs[2], 50));
            }
            else{
            	activity.itemList =PublicPoiDao.queryNearby("'机构'",AppConfig.getChoosedGeoPoint(),NumberParser.toInt(strs[1], 5000),NumberParser.toInt(strs[2], 50));
            }
        }else
        {
            activity.itemList =PublicPoiDao.searchPublicPoiInDistrict(
                strs[0],
                NumberParser.toInt(strs[1], 5000),
                NumberParser.toInt(strs[2], 50),
                NumberParser.toInt(strs[3], -1),
                NumberParser.toInt(strs[4], -1),
                NumberParser.toInt(strs[5], 0),
                NumberParser.toInt(strs[6], 0),
                NumberParser.toInt(strs[7], 0));
            // Empty results are only logged; the null or empty list is still returned and left on
            // the activity.
            if(activity.itemList == null || activity.itemList.size() == 0)
            {
                LogUtil.logWarning(activity.logTag, "获取周边POI数据为空");
                return activity.itemList;
            }
        }
        return activity.itemList;
    }

	@Override
	protected void onPostExecute(Object obj)
    {
		activity.topLayout.post(new EmptyStateUpdater(this));

        if(activity.itemList != null && activity.itemList.size() > 0)
        {
        	// Rebuilt on each run; every item must be an InspectOverlayItem or the cast throws.
        	activity.dataList =new ArrayList<InspectOverlayItem>();
            for(OverlayItem poi : (List<OverlayItem>)activity.itemList)
            {
            	InspectOverlayItem item=(InspectOverlayItem)poi;
            	activity.dataList.add(item);
            }
        	activity.hotListAdapter =
        		activity.new HotListAdapter(activity, activity.dataList);
            activity.listView.setTotalNum(activity.dataList.size());
            activity.listView.getListView().setAdapter(activity.hotListAdapter);	
        }
        // Set even when no items loaded, so the list gets this click listener in every case.
        activity.listView.getListView().setOnItemClickListener(
        		new PoiItemClickListener(this));	
    }
    
	@Override
	protected  void onPreExecute()
	{
		activity.topLayout.post(new ShowViewRunnable(this));
	}    
}
