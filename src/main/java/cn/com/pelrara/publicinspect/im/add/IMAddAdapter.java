/*
 * Adapter that shows each IMAddItem as an icon and a label, and reports taps through an optional
 * ResultCallback. getView inflates a row once, caches its two views in an IMAddViewHolder stored
 * as the view tag, and on every call rebinds the item and a fresh IMAddItemClickListener.
 */
package cn.com.pelrara.publicinspect.im.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.ResultCallback;
import cn.com.pelrara.publicinspect.im.chat.BaseListAdapter;

public class IMAddAdapter extends BaseListAdapter
{
	/**
	 * Stays null until setItemClickCallBack is called. The click listener reads it at tap time, so
	 * a callback set later still applies to rows already shown.
	 */
	ResultCallback itemClickCallback = null;
	
	public IMAddAdapter(Context context)
	{
		super(context);
	}
	
	public void setItemClickCallBack(ResultCallback callback)
	{
		itemClickCallback = callback;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Assumes the inherited list holds only IMAddItem objects.
		IMAddItem item = (IMAddItem)list.get(position);
		IMAddViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
				R.layout.im_chat_add_item, null);
			holder = new IMAddViewHolder(this);
			holder.icon = (ImageView)convertView.findViewById(R.id.im_chat_add_item_icon);
			holder.name = (TextView)convertView.findViewById(R.id.im_chat_add_item_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (IMAddViewHolder)convertView.getTag();
		}
		holder.icon.setBackgroundResource(item.getIconRes());
		holder.name.setText(item.getText());
		// Replaced on each bind because a recycled row may now show a different item.
		convertView.setOnClickListener(new IMAddItemClickListener(this, item));
		return convertView;
	}
}
