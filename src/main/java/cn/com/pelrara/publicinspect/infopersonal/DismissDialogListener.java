package cn.com.pelrara.publicinspect.infopersonal;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final HotVerifyListActivity$HotListAdapter$3 owner;

	DismissDialogListener(
			HotVerifyListActivity$HotListAdapter$3 hotverifylistactivity_hotlistadapter_3) {
		super();
		owner = hotverifylistactivity_hotlistadapter_3;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
