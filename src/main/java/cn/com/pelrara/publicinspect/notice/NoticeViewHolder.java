package cn.com.pelrara.publicinspect.notice;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one notice row's views for NoticeAdapter.
 */
final class NoticeViewHolder {
	final NoticeAdapter adapter;

	RelativeLayout noticeLayout;

	TextView noticeText;

	NoticeViewHolder(NoticeAdapter adapter) {
		this.adapter = adapter;
	}
}
