/*
 * Caches one row's views for TotalSurVeyListAdapter, so a recycled row need not look them up
 * again.
 */
package cn.com.pelrara.publicinspect.survey;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 问卷统计列表项：问题标题及各选项占比的容器
 */
final class StatisticViewHolder {
	final TotalSurVeyListAdapter adapter;
	/** 各选项行的容器 */
	LinearLayout content;
	/** 问题标题 */
	TextView title;

	StatisticViewHolder(TotalSurVeyListAdapter adapter) {
		this.adapter = adapter;
	}
}
