/*
 * Closes the notice detail screen when its header back button is clicked, by finishing the
 * activity it was given.
 */
package cn.com.pelrara.publicinspect.notice;

import android.view.View;

class NoticeShowBackListener implements View.OnClickListener {
    final NoticeShowActivity activity;

    NoticeShowBackListener(NoticeShowActivity noticeshowactivity) {
        activity = noticeshowactivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
