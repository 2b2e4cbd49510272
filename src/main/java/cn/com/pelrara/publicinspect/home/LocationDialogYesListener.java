/*
 * Inserts the text of the current-location view into the description at the cursor and leaves the
 * cursor after it.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

/**
 * 把当前位置文字插入到问题描述的光标处。
 */
final class LocationDialogYesListener implements DialogInterface.OnClickListener {
	final BankHotReportActivity activity;

	LocationDialogYesListener(BankHotReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String location = activity.locationDescView.getText().toString();
		String desc = activity.descEdit.getText().toString();
		// The cursor position is clamped into 0..length because getSelectionStart gives -1 when
		// there is no cursor; in that case the location goes in at the front.
		int index = Math.max(0, Math.min(activity.descEdit.getSelectionStart(), desc.length()));
		String text = new StringBuffer(desc).insert(index, location).toString();
		activity.descEdit.setText(text);
		activity.descEdit.requestFocus();
		// The selection is set after setText, which resets it, so the cursor ends at index plus
		// the location's length.
		activity.descEdit.setSelection(index + location.length());
	}
}
