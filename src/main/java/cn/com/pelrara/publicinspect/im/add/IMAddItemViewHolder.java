/*
 * Holds the views of one add-message row. IMAddMediaBinder fills every field from either the
 * left-side or the right-side set of views in the owning AddMessageHolder.
 */
package cn.com.pelrara.publicinspect.im.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class IMAddItemViewHolder
{
	final AddMessageHolder owner;
	public View rootView;
	public TextView nameView;
	public TextView timeView;
	public TextView labelView;
	public View mediaLayout;
	public ImageView mediaImage;
	public TextView descriptionView;
	public TextView statusView;

	public IMAddItemViewHolder(AddMessageHolder owner)
	{
		super();
		this.owner = owner;
	}
}
