/*
 * Keeps the description counter label in step with the text: onTextChanged stores the new text,
 * then afterTextChanged shows its length over 200.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.text.Editable;
import android.text.TextWatcher;

final class TextCounterWatcher implements TextWatcher
{
    final CheckTaskActivity activity;
    CharSequence text;

    TextCounterWatcher(CheckTaskActivity activityParam)
    {
        activity = activityParam;
        text = "";
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Counts the characters typed, not those left: 37 characters show "37/200".
        int remain = text.length();
        String mark = remain + "/200";
        activity.descLeftNo.setText(mark);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        text = s;
    }
}
