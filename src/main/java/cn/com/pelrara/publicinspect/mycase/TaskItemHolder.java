/*
 * Caches the index button and the content text of one MyCaseProcessAdapter row, together with a
 * reference to that adapter.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.widget.Button;
import android.widget.TextView;

/**
 * MyCaseProcessAdapter一行的视图缓存：序号和处理信息
 */
final class TaskItemHolder {
	final MyCaseProcessAdapter adapter;
	Button indexButton;
	TextView contentView;

	TaskItemHolder(MyCaseProcessAdapter adapter) {
		this.adapter = adapter;
	}
}
