/*
 * Closes the notice list screen when the header back button is clicked, by finishing the activity
 * it was given.
 */
package cn.com.pelrara.publicinspect.notice;

import android.view.View;

class NoticeListBackListener implements View.OnClickListener {
    final NoticeListActivity activity;

    NoticeListBackListener(NoticeListActivity noticelistactivity) {
        activity = noticelistactivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
