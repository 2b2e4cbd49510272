/*
 * Dialog click listener whose onClick ignores every click; it only keeps a reference to the host
 * ChooseCityActivity.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

final class CityDialogNoOpListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }

    CityDialogNoOpListener(ChooseCityActivity activity)
    {
        this.activity = activity;
    }

    final ChooseCityActivity activity;
}
