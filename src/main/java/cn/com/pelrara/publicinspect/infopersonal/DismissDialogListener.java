/*
 * Dialog button listener that dismisses whichever dialog raised the click, for any button index;
 * it keeps a reference to the HotVerifyListActivity.ItemListener that created it.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final HotVerifyListActivity.ItemListener owner;

	DismissDialogListener(
			HotVerifyListActivity.ItemListener hotverifylistactivity_hotlistadapter_3) {
		super();
		owner = hotverifylistactivity_hotlistadapter_3;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
