/*
 * Keeps one type row's layout and name label, together with the adapter that created it, for
 * KnowlegeTypeActivity.KnowledgeTypeAdapter.
 */
package cn.com.pelrara.publicinspect.knowledge;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one type row's views for KnowlegeTypeActivity.KnowledgeTypeAdapter.
 */
final class TypeItemHolder {
	final KnowlegeTypeActivity.KnowledgeTypeAdapter adapter;

	RelativeLayout layout;

	TextView typeName;

	TypeItemHolder(KnowlegeTypeActivity.KnowledgeTypeAdapter adapter) {
		this.adapter = adapter;
	}
}
