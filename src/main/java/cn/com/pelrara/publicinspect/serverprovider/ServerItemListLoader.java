/*
 * ProgressTask callback for ServerItemListActivity. runInBackground fetches rows using the
 * activity's current keyword, its startId and its ServerType's type as subTypeID. onResult appends
 * those rows to the activity's items and moves startId to the id of the last held item. Everything
 * is read from and written to the activity's package fields directly.
 */
package cn.com.pelrara.publicinspect.serverprovider;

import cn.com.pelrara.publicinspect.TaskCallback;

import java.util.List;

final class ServerItemListLoader implements TaskCallback
{
    final ServerItemListActivity activity;
    ServerItemListLoader(ServerItemListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final Object runInBackground()
    {
    	List list = ServerDataParser.requestServerList(activity.keyword, activity.startId, activity.serverType.getType());
        return list;
    }
    
    @Override
    public final void onResult(Object result)
    {
    	// A null result, the facade's error case, adds nothing and skips notifyDataSetChanged.
    	// Both indicators still stop, and startId is still recomputed.
    	if (result != null) {
    		activity.items.addAll((List) result);
    		activity.adapter.setData(activity.items);
    	}
    	activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        // Example: items ending with an item of id 57 sets startId to 57 for the next load, and an
        // empty list resets it to 0.
        if(activity.items.size()>0)
        {

        	ServerItem item = (ServerItem)activity.items.get(activity.items.size()-1);
        	activity.startId = item.getId();
        }
        else
        {

        	activity.startId = 0;
        }
        
        if (result != null)
        {
    		activity.adapter.notifyDataSetChanged();
        }
    }
}
