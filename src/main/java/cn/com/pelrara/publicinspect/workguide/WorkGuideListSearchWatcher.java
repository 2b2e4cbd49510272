/*
 * Keeps the category list screen's cancel button visible only while the search box holds text,
 * writing the activity's cancelButton directly from afterTextChanged.
 */
package cn.com.pelrara.publicinspect.workguide;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索窗口内容改变监听类<br>
 *
 */
final class WorkGuideListSearchWatcher implements TextWatcher {
    final WorkGuideListActivity activity;

    WorkGuideListSearchWatcher(WorkGuideListActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the cancel button while there is text and hides it when the text is empty.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            activity.cancelButton.setVisibility(View.VISIBLE);
        } else {
            activity.cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty because visibility is decided from the finished text in afterTextChanged.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
