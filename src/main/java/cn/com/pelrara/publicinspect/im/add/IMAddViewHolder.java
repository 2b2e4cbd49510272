/*
 * Caches the icon and label views of one add-menu row, so IMAddAdapter can rebind a recycled row
 * without looking them up again.
 */
package cn.com.pelrara.publicinspect.im.add;

import android.widget.ImageView;
import android.widget.TextView;

final class IMAddViewHolder
{
	final IMAddAdapter adapter;
	ImageView icon;
	TextView name;

	IMAddViewHolder(IMAddAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}
}
