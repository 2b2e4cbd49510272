/*
 * Finishes HelpActivity whenever any button of a dialog using this listener is clicked.
 */
package cn.com.pelrara.publicinspect.help;

import android.content.DialogInterface;

final class HelpDialogClickListener implements DialogInterface.OnClickListener
{
  HelpActivity activity;
  HelpDialogClickListener(HelpActivity activity)
  {
	this.activity = activity;
  }
    public void onClick(DialogInterface dialog, int which) {
    	activity.finish();
    }
}
