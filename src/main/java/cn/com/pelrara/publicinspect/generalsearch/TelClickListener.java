/*
 * Opens TelListActivity for a clicked item, passing its HomeNews data under "newsid" unless the
 * type is "all". A blank type does nothing.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.home.HomeNews;
import cn.com.pelrara.publicinspect.unittellist.TelListActivity;

public final class TelClickListener implements SearchItemListener {

    private Context context;

    public TelClickListener(Context context) {
        this.context=context;
    }

    public TelClickListener() {
    }

    @Override
    public void onItemClick(SearchItem item) {
        // Blank placeholder items, such as those padded in by the data callbacks, have type "" and
        // are ignored.
        if (item.getType().equals("")) {
            return;
        }
        Intent intent=null;
        if (item.getType().equalsIgnoreCase("all")) {
            intent = new Intent(context, TelListActivity.class);
        } else {
            intent = new Intent(context, TelListActivity.class);
            // Any type other than "all" requires HomeNews data, or the cast fails.
            HomeNews  homeNews=(HomeNews) item.getData();
            intent.putExtra("newsid", homeNews);
        }
        context.startActivity(intent);
    }
}
