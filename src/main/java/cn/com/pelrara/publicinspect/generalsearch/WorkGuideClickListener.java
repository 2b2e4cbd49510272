/*
 * Opens work guide screens for a clicked item. Type "all" opens the full WorkGuideListActivity;
 * any other type opens WorkGuideSubListActivity with the item's WorkGuideType under
 * "WorkGuideTypeBO".
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.workguide.WorkGuideListActivity;
import cn.com.pelrara.publicinspect.workguide.WorkGuideSubListActivity;
import cn.com.pelrara.publicinspect.workguide.WorkGuideType;

public final class WorkGuideClickListener implements SearchItemListener {

    private Context context;

    public WorkGuideClickListener(Context context) {
        this.context=context;
    }

    public WorkGuideClickListener() {
    }

    @Override
    public void onItemClick(SearchItem item) {
        // Items padded in by WorkGuideDataCallback have type "" and are ignored here.
        if (item.getType().equals("")) {
            return;
        }
        Intent intent=null;
        if (item.getType().equalsIgnoreCase("all")) {
            intent = new Intent(context, WorkGuideListActivity.class);
        } else {
            intent = new Intent(context, WorkGuideSubListActivity.class);
            // Items built by WorkGuideDataCallback carry their WorkGuideType as data and its main
            // type id as type.
            WorkGuideType workGuideType=(WorkGuideType) item.getData();
            intent.putExtra("WorkGuideTypeBO", workGuideType);
        }
        context.startActivity(intent);
    }
}
