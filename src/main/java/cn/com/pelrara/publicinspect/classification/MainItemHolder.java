/*
 * Holder for one category row's icon, title, subtitle and arrow views, tied to the
 * ClassifyMainAdapter passed in.
 */
package cn.com.pelrara.publicinspect.classification;

import android.widget.ImageView;
import android.widget.TextView;

final class MainItemHolder
{
	public ImageView icon;
	public TextView title;
	public TextView subtitle;
	public TextView arrow;

	final ClassifyMainAdapter adapter;

	MainItemHolder(ClassifyMainAdapter adapter)
	{
		this.adapter = adapter;
	}
}
