/*
 * Keeps the description counter in the form length/200: onTextChanged records the latest text and
 * afterTextChanged writes its length.
 */
package cn.com.pelrara.publicinspect.report;

import android.text.Editable;

final class WordCountTextWatcher implements android.text.TextWatcher {
    @Override
    public void afterTextChanged(Editable s) {
        // For example, 37 characters shows 37/200; this class only displays the 200 and does not
        // enforce it.
        activity.descLeftText.setText(currentText.length() + "/200");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentText = s;
    }

    WordCountTextWatcher(ReportActivity reportactivity) {
        currentText = "";
        this.activity = reportactivity;
    }

    CharSequence currentText;
    final ReportActivity activity;
}
