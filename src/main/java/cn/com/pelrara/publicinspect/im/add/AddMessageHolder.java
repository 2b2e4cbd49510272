package cn.com.pelrara.publicinspect.im.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of the add-message part of a chat row: the left set for received messages and the right
 * set for sent ones. IMAddMediaBinder points itemHolder at one of the two sets.
 */
public final class AddMessageHolder
{
	public View addRowLeft;
	public TextView addTitleLeft;
	public ImageView addImageLeft;
	public View addImageRowLeft;
	public TextView addImageTipLeft;
	public TextView addContentLeft;
	public TextView addContentSubLeft;
	public TextView addDescLeft;

	public View addRowRight;
	public TextView addTitleRight;
	public ImageView addImageRight;
	public View addImageRowRight;
	public TextView addImageTipRight;
	public TextView addContentRight;
	public TextView addContentSubRight;
	public TextView addDescRight;

	/**
	 * The view set chosen by the last bindAddItem call.
	 */
	public IMAddItemViewHolder itemHolder;
}
