/*
 * Holds the marker line and name text views of one DataAdapter row, plus that adapter.
 */
package cn.com.pelrara.publicinspect.report.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * DataAdapter的行视图缓存：选中标记线和名称文字
 */
final class MenuViewHolder {
	View lineView;
	TextView nameText;
	final DataAdapter adapter;

	MenuViewHolder(DataAdapter adapter) {
		this.adapter = adapter;
	}
}
