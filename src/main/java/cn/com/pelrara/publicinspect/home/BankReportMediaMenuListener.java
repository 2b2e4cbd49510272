/*
 * Inflates R.menu.report_media_gallery as the gallery's long-press menu; the activity's
 * onContextItemSelected acts on the item chosen.
 */
package cn.com.pelrara.publicinspect.home;

import android.view.ContextMenu;
import android.view.View;

import cn.com.pelrara.publicinspect.R;

class BankReportMediaMenuListener implements View.OnCreateContextMenuListener
{
	final BankHotReportActivity activity;

	BankReportMediaMenuListener(final BankHotReportActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void onCreateContextMenu(final ContextMenu menu, final View view,
            final ContextMenu.ContextMenuInfo menuinfo)
    {
        activity.getMenuInflater().inflate(R.menu.report_media_gallery, menu);
    }

}
