/*
 * Dialog button handler that opens the phone dialer on the fixed hotline number. It uses an
 * ACTION_VIEW intent with a tel: URI, started from the owning list activity.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallHotlineListener implements android.content.DialogInterface.OnClickListener
{
    final NewsMainTypeListActivity activity;

    CallHotlineListener(NewsMainTypeListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("tel:12369"));
        activity.startActivity(intent);
    }
}
