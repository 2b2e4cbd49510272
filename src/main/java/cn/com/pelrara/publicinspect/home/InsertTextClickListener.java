/*
 * Dialog OK handler that inserts the date and time chosen in the wheel picker into descEdit. It
 * inserts at the cursor, into a copy of the text with leading and trailing spaces removed.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

import cn.com.pelrara.publicinspect.widget.datetimepicker.WheelDateTimePicker;

final class InsertTextClickListener implements DialogInterface.OnClickListener {

	final NewsSubmitActivity activity;
	
	final WheelDateTimePicker picker;
	
	InsertTextClickListener(NewsSubmitActivity na, WheelDateTimePicker wp) {
		activity = na;
		picker = wp;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String dateTime = picker.getDateTime();
		String filterDesc = activity.descEdit.getText().toString();
		// 获取光标位置
		int selectionIndex = activity.descEdit.getSelectionStart();
		// 填充文本
		StringBuffer sb = new StringBuffer(filterDesc.trim());
		// 光标位置可能超出去除空白后的文本长度
		selectionIndex = Math.max(0, Math.min(selectionIndex - filterDesc.indexOf(filterDesc.trim()), sb.length()));
		// The cursor is shifted by the count of leading spaces and clamped to the trimmed length:
		// with "  ab " and the cursor at 3, the offset is 2, the insert goes at 1, and the result
		// is "a" + dateTime + "b".
		sb = sb.insert(selectionIndex, dateTime);
		filterDesc = sb.toString();
		activity.descEdit.setText(filterDesc);
		activity.descEdit.requestFocus();
		// The whole text has been replaced, so the cursor is put at the end of the new text.
		activity.descEdit.setSelection(filterDesc.length());
	}

}
