/*
 * Keeps one type row's layout and title TextView, so that KnowledgeTypeAdapter can rebind a
 * recycled row without calling findViewById.
 */
package cn.com.pelrara.publicinspect.knowledge;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one row's views for KnowledgeTypeAdapter.
 */
final class KnowledgeTypeViewHolder {
	final KnowledgeTypeAdapter adapter;

	RelativeLayout typeLayout;

	TextView typeText;

	KnowledgeTypeViewHolder(KnowledgeTypeAdapter adapter) {
		this.adapter = adapter;
	}
}
