/*
 * Caches the views of one search-result row, meaning its icon, title, content and two layouts,
 * along with its LawSearchAdapter.
 */
package cn.com.pelrara.publicinspect.law;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class LawSearchViewHolder
{
	final LawSearchActivity.LawSearchAdapter adapter;

	ImageView iconView;

	TextView titleView;
	
	TextView contentView;
	
	LinearLayout rowLayout;
	
	RelativeLayout containerLayout;
	
	LawSearchViewHolder(LawSearchActivity.LawSearchAdapter adapter)
	{
		this.adapter = adapter;
	}
}
