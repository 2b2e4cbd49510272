/*
 * Dialog button handler that closes the dialog whose button was pressed and changes no other
 * state.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener
{
	final NewsMainTypeListActivity activity;

    DismissDialogListener(NewsMainTypeListActivity activity)
    {
		this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
