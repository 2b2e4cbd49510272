package cn.com.pelrara.publicinspect.notice;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one notice row's views for NoticeListActivity$NoticeAdapter.
 */
final class NoticeViewHolder {
	final NoticeListActivity$NoticeAdapter adapter;

	RelativeLayout noticeLayout;

	TextView noticeText;

	NoticeViewHolder(NoticeListActivity$NoticeAdapter adapter) {
		this.adapter = adapter;
	}
}
