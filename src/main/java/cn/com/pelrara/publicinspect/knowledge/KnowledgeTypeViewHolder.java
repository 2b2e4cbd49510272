package cn.com.pelrara.publicinspect.knowledge;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one row's views for KnowlegeListActivity$KnowledgeTypeAdapter.
 */
final class KnowledgeTypeViewHolder {
	final KnowlegeListActivity$KnowledgeTypeAdapter adapter;

	RelativeLayout typeLayout;

	TextView typeText;

	KnowledgeTypeViewHolder(KnowlegeListActivity$KnowledgeTypeAdapter adapter) {
		this.adapter = adapter;
	}
}
