/*
 * News search-item handler. An empty type does nothing, and type "all" in any case opens the news
 * list. Any other type opens the detail screen with the item's HomeNews under the newsid extra.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.home.HomeNews;
import cn.com.pelrara.publicinspect.home.NewsDetailActivity;
import cn.com.pelrara.publicinspect.home.NewsListActivity;

public final class NewsLinkHandler
    implements SearchItemListener
{

    @Override
    public final void onItemClick(SearchItem actionItem)
    {
        // getType must be non-null, because equals is called on it directly.
        if(actionItem.getType().equals(""))
            return;
        Intent intent;
        if(!actionItem.getType().equalsIgnoreCase("all"))
        {
            intent = new Intent(context, NewsDetailActivity.class);
            // getData must hold a HomeNews here, or the cast throws ClassCastException.
            intent.putExtra("newsid", (HomeNews)actionItem.getData());
        } else
        {
            intent = new Intent(context, NewsListActivity.class);
        }
        context.startActivity(intent);
    }

    public NewsLinkHandler(Context contex)
    {
        super();
        context = contex;
    }

    /**
     * Leaves context unset; only the Context constructor gives startActivity a target.
     */
    public NewsLinkHandler()
    {
        super();
    }

    private Context context;
}
