/*
 * Holds one keyword row's label view together with its KeyWordListAdapter.
 */
package cn.com.pelrara.publicinspect.law;

import android.widget.TextView;

public final class KeyWordViewHolder
{
	final KeyWordListAdapter adapter;

	TextView label;

	public KeyWordViewHolder(KeyWordListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
