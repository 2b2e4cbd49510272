/*
 * Inserts the picker's chosen date and time into the description field at the cursor, trimming
 * outer blanks from the text first.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.DialogInterface;

import cn.com.pelrara.publicinspect.widget.datetimepicker.WheelDateTimePicker;

final class InsertTextListener implements DialogInterface.OnClickListener
{
    final CheckTaskActivity activity;
    final WheelDateTimePicker picker;

    InsertTextListener(CheckTaskActivity activityParam, WheelDateTimePicker pickerParam)
    {
        activity = activityParam;
        picker = pickerParam;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String strTime = picker.getDateTime();
        String current = activity.descEdit.getText().toString();
        int nStartIndex = activity.descEdit.getSelectionStart();
        StringBuffer buffer = new StringBuffer(current.trim());
        // 去掉首尾空白后光标可能越界，限制在文本范围内; the leading blanks cut off are subtracted
        nStartIndex = Math.max(0, Math.min(nStartIndex - current.indexOf(current.trim()), buffer.length()));
        // Example: text "  abc" with the cursor at 3 trims to "abc", the shift of 2 gives index 1,
        // and the time lands right after "a".
        current = buffer.insert(nStartIndex, strTime).toString();
        activity.descEdit.setText(current);
        activity.descEdit.requestFocus();
        // The cursor goes to the end of the new text, not to just after the inserted time.
        activity.descEdit.setSelection(current.length());
    }
}
