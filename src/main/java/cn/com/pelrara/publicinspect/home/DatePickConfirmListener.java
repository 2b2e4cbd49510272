/*
 * Inserts the picker's chosen date-time text into the description field at the cursor and leaves
 * the cursor right after the inserted text.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

import cn.com.pelrara.publicinspect.widget.datetimepicker.WheelDateTimePicker;

/**
 * 选定时间后把它插入到问题描述的光标处。
 */
final class DatePickConfirmListener implements DialogInterface.OnClickListener {
	final BankHotReportActivity activity;
	final WheelDateTimePicker picker;

	DatePickConfirmListener(BankHotReportActivity activity, WheelDateTimePicker picker) {
		this.activity = activity;
		this.picker = picker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String dateTime = picker.getDateTime();
		String desc = activity.descEdit.getText().toString();
		// getSelectionStart returns -1 when the field has no cursor, so the index is clamped into
		// 0..length. For example, -1 on a 10-character text gives 0, and the date goes in at the
		// front.
		int index = Math.max(0, Math.min(activity.descEdit.getSelectionStart(), desc.length()));
		String text = new StringBuffer(desc).insert(index, dateTime).toString();
		activity.descEdit.setText(text);
		activity.descEdit.requestFocus();
		// The selection is set after setText, which resets it, so the cursor lands at index plus
		// the inserted length.
		activity.descEdit.setSelection(index + dateTime.length());
	}
}
