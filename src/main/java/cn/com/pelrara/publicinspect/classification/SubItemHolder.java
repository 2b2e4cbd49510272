/*
 * Caches one sub-menu row's icon, name and right-side container views in the row's tag, so
 * ClassifySubAdapter.getView avoids repeated findViewById lookups.
 */
package cn.com.pelrara.publicinspect.classification;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class SubItemHolder 
{
	public ImageView icon;
	public TextView nameText;
    public ViewGroup rightContainer;
	final ClassifySubAdapter adapter;
	
	SubItemHolder(ClassifySubAdapter adapter)
	{
		this.adapter = adapter;
	}
}
