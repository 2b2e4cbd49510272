/*
 * A dialog click listener that does nothing on click and only keeps the view click listener it was
 * built with.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.content.DialogInterface;

final class NoOpClickListener
	implements android.content.DialogInterface.OnClickListener
{

	NoOpClickListener(final android.view.View.OnClickListener listener)
	{
		this.owner = listener;
	}

	@Override
	public final void onClick(DialogInterface dialogintrerface, int i)
	{
	}

	final android.view.View.OnClickListener owner;
}
