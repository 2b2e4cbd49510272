/*
 * Click listener for one add-menu row: it forwards that row's action code to the adapter's
 * callback, if one is set.
 */
package cn.com.pelrara.publicinspect.im.add;

import android.view.View;

class IMAddItemClickListener
	implements View.OnClickListener
{

	public void onClick(View v)
	{
		// A tap before any callback is registered does nothing.
		if (addAdapter.itemClickCallback != null)
		{
			addAdapter.itemClickCallback.onResult(itemBO.getActionType(), -1);
		}
	}

	final IMAddAdapter addAdapter;
	final IMAddItem itemBO;

	IMAddItemClickListener(IMAddAdapter imaddadapter, IMAddItem imadditem)
	{
		addAdapter = imaddadapter;
		itemBO = imadditem;
	}
}
