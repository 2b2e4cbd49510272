/*
 * Supplies one row per ActionItem to a list, reusing inflated rows through a holder kept in each
 * view's tag. Two pieces of state drive the drawing. showLast hides every row's description, and
 * selectedIndex picks the one row that shows its arrow and a light gray background. Each setter
 * redraws the whole list through notifyDataSetChanged.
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

/**
 * Draws the left-hand category list. While the slide menu is open (showLast) only the icons and
 * the selected category stand out; the selected row is highlighted.
 */
public class ClassifyMainAdapter extends BaseAdapter
{
	private ArrayList items;
	private Context context;

	private boolean showLast = false;
	/**
	 * The value -1 matches no position, so no row is highlighted until a selection is set.
	 */
	private int selectedIndex = -1;

	public ClassifyMainAdapter(Context context, ArrayList items)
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
		// This returns null only when no list was given; an index outside the list still throws.
		return items == null ? null : (ActionItem)items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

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
		MainItemHolder holder = null;
		if(convertView == null)
		{
			holder = new MainItemHolder(this);
			// Inflating against the parent without attaching it lets the row's root layout
			// attributes take effect.
			convertView = LayoutInflater.from(context).inflate(R.layout.classify_main_item, parent, false);
			holder.icon = (ImageView)convertView.findViewById(R.id.classify_main_img);
			holder.title = (TextView)convertView.findViewById(R.id.classify_main_title);
			holder.subtitle = (TextView)convertView.findViewById(R.id.classify_main_subtitle);
			holder.arrow = (TextView)convertView.findViewById(R.id.classify_main_arrow);
			// The tag holds the holder, so recycled views skip the findViewById lookups.
			convertView.setTag(holder);
		}
		else
		{
			holder = (MainItemHolder)convertView.getTag();
		}
		ActionItem actionItem = (ActionItem)items.get(position);
		holder.icon.setBackgroundResource(actionItem.getIconResId());
		holder.title.setText(actionItem.getName());
		holder.subtitle.setText(actionItem.getDescription());
		// 侧滑菜单打开时只显示图标和名称
		holder.subtitle.setVisibility(showLast ? View.GONE : View.VISIBLE);
		// INVISIBLE, unlike GONE, keeps the arrow's space in the row layout.
		holder.arrow.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
		// Both the arrow and the background are set for every row, because a recycled view may
		// still carry the look of a previously selected row.
		convertView.setBackgroundColor(position == selectedIndex ? Color.LTGRAY : Color.TRANSPARENT);
		return convertView;
	}
}
