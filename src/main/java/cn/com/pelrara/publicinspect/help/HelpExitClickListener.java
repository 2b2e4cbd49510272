/*
 * Dialog button handler that finishes the given HelpActivity whichever button was pressed;
 * HelpActivity attaches it when help cannot load.
 */
package cn.com.pelrara.publicinspect.help;

import android.content.DialogInterface;

final class HelpExitClickListener implements android.content.DialogInterface.OnClickListener
{
    final HelpActivity activity;

    HelpExitClickListener(HelpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
