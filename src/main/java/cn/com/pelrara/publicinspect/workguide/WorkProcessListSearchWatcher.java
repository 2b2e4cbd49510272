package cn.com.pelrara.publicinspect.workguide;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索窗口内容改变监听类<br>
 *
 */
final class WorkProcessListSearchWatcher implements TextWatcher {
    final WorkProcessListActivity activity;

    WorkProcessListSearchWatcher(WorkProcessListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    /**
     * Runs before each edit and only ever shows the cancel button; this watcher never hides it.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s != null && !"".equals(s)) {
            activity.cancelButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
