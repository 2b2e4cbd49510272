package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.serverprovider.ServerType;
import cn.com.pelrara.publicinspect.serverprovider.ServerListActivity;
import cn.com.pelrara.publicinspect.serverprovider.ServerListMode;
import cn.com.pelrara.publicinspect.serverprovider.ServerSubListActivity;

/**
 * Opens service lists. Type "all" opens the full list, and any other non-empty type opens the
 * sub-list of the item's ServerType.
 */
public final class ServerListNavigator
    implements SearchItemListener
{

    @Override
    public final void onItemClick(SearchItem actionItem)
    {
        if(actionItem.getType().equals(""))
            return;
        Intent intent;
        if(!actionItem.getType().equalsIgnoreCase("all"))
        {
            intent = new Intent(context, ServerSubListActivity.class);
            // getData() must hold a ServerType, or this cast throws.
            intent.putExtra("ServerTypeBO", (ServerType)actionItem.getData());
            // The mode is set before the sub-list activity starts.
            ServerListMode.mode=0;
        } else
        {
            intent = new Intent(context, ServerListActivity.class);
        }
        context.startActivity(intent);
    }

    public ServerListNavigator(Context contex)
    {
        super();
        context = contex;
    }

    /**
     * Only the Context constructor sets context, which onItemClick uses to start activities.
     */
    public ServerListNavigator()
    {
        super();
    }

    private Context context;
}
