package cn.com.pelrara.publicinspect.law;

import android.widget.TextView;

/**
 * Holds a row's label, together with the adapter passed in.
 */
final class LawViewViewHolder
{
	final LawViewActivity$LawViewAdapter adapter;

	TextView label;

	LawViewViewHolder(LawViewActivity$LawViewAdapter adapter)
	{
		this.adapter = adapter;
	}
}
