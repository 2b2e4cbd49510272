package cn.com.pelrara.publicinspect.report;

import android.content.DialogInterface;

import cn.com.pelrara.publicinspect.widget.datetimepicker.WheelDateTimePicker;

/**
 * Inserts the picked date-time into the description at the cursor, then moves the cursor to the
 * end.
 */
final class InsertDateTimeClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String datetime = datePicker.getDateTime();
        String content = activity.descEdit.getText().toString();
        int position = activity.descEdit.getSelectionStart();
        // Leading and trailing whitespace is kept as the user typed it.
        // 光标位置可能越界，限制在有效范围内
        position = Math.max(0, Math.min(position, content.length()));
        // For example, "  ab" with the cursor at 4 gets the date at the end, after "b".
        content = new StringBuffer(content).insert(position, datetime).toString();
        activity.descEdit.setText(content);
        activity.descEdit.requestFocus();
        activity.descEdit.setSelection(content.length());
    }

    InsertDateTimeClickListener(ReportActivity reportactivity,
            WheelDateTimePicker wheeldatetimepicker) {
        this.activity = reportactivity;
        this.datePicker = wheeldatetimepicker;
    }

    final ReportActivity activity;
    final WheelDateTimePicker datePicker;

}
