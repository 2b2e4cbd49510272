/*
 * Holds one row's label view and its LawViewAdapter.
 */
package cn.com.pelrara.publicinspect.law;

import android.widget.TextView;

final class LawViewViewHolder
{
	final LawViewAdapter adapter;

	TextView label;

	LawViewViewHolder(LawViewAdapter adapter)
	{
		this.adapter = adapter;
	}
}
