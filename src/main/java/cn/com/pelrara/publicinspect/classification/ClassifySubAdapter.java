/*
 * Supplies the sub-menu ListView with classify_sub_item rows, caching a SubItemHolder in each
 * row's tag. It keeps the caller's list rather than a copy, so the fragment refills that list and
 * then calls notifyDataSetChanged. selectedIndex marks the highlighted row; setSelectedFunc and
 * setShowLast change it and refresh the list.
 */
package cn.com.pelrara.publicinspect.classification;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.ActionItem;
import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;

public class ClassifySubAdapter extends BaseAdapter
{
	/**
	 * The caller's list itself. A null list makes getCount return 0, so getView is never asked for
	 * a row.
	 */
	private ArrayList items;
	private Context context;
	
	private boolean showLast = false;
	/**
	 * -1 matches no position, so no row is highlighted until a selection is made.
	 */
	private int selectedIndex = -1;
	
	public ClassifySubAdapter(Context context,ArrayList items)
	{
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() 
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) 
	{	
		return items == null ? null : (ActionItem)items.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The row ID is simply the position.
		return position;
	}
	
	/**
	 * Replaces the selection as well as the flag, then refreshes every visible row.
	 */
	public void setShowLast(boolean showLast, int selectedIndex)
	{
		this.showLast = showLast;
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}
	
	public void setSelectedFunc(int index)
	{
		selectedIndex = index;
		notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		SubItemHolder holder = null;
		if(convertView == null)
		{
			holder = new SubItemHolder(this);
			// Inflating with attachToRoot false applies the parent's layout params without adding
			// the row, which the ListView does itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.classify_sub_item, parent, false);
			holder.nameText =(TextView) convertView.findViewById(R.id.classify_sub_funcName);	
			holder.icon = (ImageView)convertView.findViewById(R.id.classify_sub_img);
		    holder.rightContainer = (ViewGroup)convertView.findViewById(R.id.classify_right);
		    convertView.setTag(holder);
		}
		else
		{
			holder = (SubItemHolder)convertView.getTag();
		}
		// Read fresh on every bind, so rows reflect the list's current contents after the fragment
		// refills it.
		ActionItem actionItem = (ActionItem)items.get(position);
		holder.nameText.setText(actionItem.getName());
		holder.icon.setBackgroundResource(actionItem.getIconResId());
		// The color is set on every bind, so a recycled row never keeps a color from an earlier
		// use. Only the chosen row is drawn in the selected color.
		holder.nameText.setTextColor(position == selectedIndex
				? context.getResources().getColor(R.color.tab_text_selected) : Color.BLACK);
		return convertView;
	}

}
