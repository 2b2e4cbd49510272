/*
 * Plain value object for one entry in the add menu: an action code, a label and an icon resource.
 */
package cn.com.pelrara.publicinspect.im.add;

import cn.com.pelrara.publicinspect.R;

public final class IMAddItem
{
	private final String TAG = "[IMAddItemBO]";
	private int actionType;
	private String text;
	/**
	 * Remains 0 until setDefaultIcon is called.
	 */
	private int iconRes;

	public IMAddItem()
	{
		// -1 marks an item with no action set; the click listener passes it on if setActionType
		// was never called.
		actionType = -1;
	}

	public final void setActionType(int type)
	{
		actionType = type;
	}

	public final int getActionType()
	{
		return actionType;
	}

	public final void setText(String s)
	{
		text = s;
	}

	public final String getText()
	{
		return text;
	}

	public final void setDefaultIcon()
	{
		iconRes = R.drawable.im_add_pic;
	}

	public final int getIconRes()
	{
		return iconRes;
	}
}
