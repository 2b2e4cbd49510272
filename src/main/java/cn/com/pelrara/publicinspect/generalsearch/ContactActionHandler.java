/*
 * Click handler that reads an InspectInfo from the clicked item and launches a system intent
 * chosen by its content field: view a URL, open the dialer or compose an SMS. The target URL or
 * number is always taken from the createTime field. Types are checked in the order URL, DIAL, MSG,
 * and content matching none of them does nothing.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.pelrara.publicinspect.InspectInfo;

public final class ContactActionHandler
    implements SearchItemListener
{

    @Override
    public final void onItemClick(SearchItem actionItem)
    {
        // A null item or null data returns silently. Otherwise getData must hold an InspectInfo,
        // or the cast throws.
        if(actionItem == null)
            return;
        if(actionItem.getData() == null)
            return;
        InspectInfo contactBo = (InspectInfo)actionItem.getData();
        // Matching ignores case, so content "URL" and "url" both select the view intent.
        if(contactBo.getContent().equalsIgnoreCase(ActionType.URL.toString()))
        {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(contactBo.getCreateTime()));
            context.startActivity(intent);
            return;
        }
        if(contactBo.getContent().equalsIgnoreCase(ActionType.DIAL.toString()))
        {
            Intent intent1 = new Intent("android.intent.action.DIAL", Uri
                    .parse("tel://" + contactBo.getCreateTime()));
            context.startActivity(intent1);
            return;
        }
        if(contactBo.getContent().equalsIgnoreCase(ActionType.MSG.toString()))
        {
            Intent intent2 = new Intent("android.intent.action.SENDTO", Uri
                    .parse("smsto://" + contactBo.getCreateTime()));
            context.startActivity(intent2);
            return;
        } else
        {
            return;
        }
    }

    public ContactActionHandler(Context contex)
    {
        super();
        context = contex;
    }

    private Context context;
}
