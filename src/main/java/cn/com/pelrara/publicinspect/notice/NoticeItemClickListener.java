/*
 * Opens NoticeShowActivity for the tapped row, passing the Notice read from the activity's notices
 * list at the clicked position.
 */
package cn.com.pelrara.publicinspect.notice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    final NoticeListActivity activity;

    NoticeItemClickListener(NoticeListActivity noticelistactivity) {
        activity = noticelistactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                            long arg3) {
        Notice notice = (Notice) activity.notices.get(arg2);
        Intent intent = new Intent(activity, NoticeShowActivity.class);
        // This key must match the one NoticeShowActivity reads back with getSerializableExtra.
        intent.putExtra("notice", notice);
        activity.startActivity(intent);
    }
}
