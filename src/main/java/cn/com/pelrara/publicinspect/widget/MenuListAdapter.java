/*
 * Backs a list of menu rows read from menuData and keeps one selection flag per row, with only row
 * 0 selected at the start. getView binds a row's texts and icon, paints its background from its
 * flag, and installs a click listener. The click clears every flag, sets its own, posts a
 * MenuAdapterRunnable, invalidates the list and posts an EmptyAdapterTask. count and the flag
 * array are sized once at construction, so entries added to the map later are not shown.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single-selection menu list. menuData must map Integer keys 0..size-1 to MenuListItem entries,
 * because rows are looked up by position.
 */
public class MenuListAdapter extends BaseAdapter {

	Context context = null;

	private List menuMaps;

	/**
	 * One flag per row. After initItems only index 0 is true, and each click leaves exactly one
	 * flag true.
	 */
	boolean[] selected;

	private LayoutInflater inflater;

	/**
	 * A snapshot of menuData.size() taken at construction.
	 */
	int count;

	private Map menuData = new HashMap();

	public MenuListAdapter(Context context, Map menuData) {
		this.context = context;
		this.menuData = menuData;
		initItems();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the MenuListItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MenuViewHolder viewHolder;
		// New rows are inflated and given a holder in their tag; recycled rows reuse that holder.
		if (convertView == null) {
			viewHolder = new MenuViewHolder(this);
			convertView = inflater.inflate(R.layout.law_menu_list_item, null);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.menu_name);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.menu_icon);
			viewHolder.detailView = (TextView) convertView
					.findViewById(R.id.menu_hint);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MenuViewHolder) convertView.getTag();
		}
		// position is autoboxed to an Integer key, which is why the map must be keyed by Integer.
		MenuListItem menuItem = (MenuListItem) menuData.get(position);
		viewHolder.nameView.setText(menuItem.text);
		viewHolder.iconView.setBackgroundResource(menuItem.type);
		viewHolder.detailView.setText(menuItem.icon);
		// Set on every bind, because a recycled view still carries the background of the row it
		// showed before.
		if (selected[position]) {
			convertView.setBackgroundResource(R.drawable.menu_item_bg_select);
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		// Replaced on every bind so the listener captures this row's current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < count; i++) {
					selected[i] = false;
				}
				selected[position] = true;
				// new Handler() uses the calling thread's Looper, so both posted tasks run on that
				// thread after this click handler returns and after the invalidation below.
				new Handler().post(new MenuAdapterRunnable(MenuListAdapter.this));
				notifyDataSetInvalidated();
				new Handler().post(new EmptyAdapterTask(this));
			}
		});
		return convertView;
	}

	private void initItems() {
		count = menuData.size();
		menuMaps = new ArrayList();
		// An empty menuData makes count 0, so selected[0] below throws
		// ArrayIndexOutOfBoundsException; at least one entry is required.
		selected = new boolean[count];
		for (int i = 0; i < count; i++) {
			Map map = new HashMap();
			map.put("menuText", ((MenuListItem) menuData.get(i)).text);
			menuMaps.add(map);
			selected[i] = false;
		}
		selected[0] = true;
		inflater = LayoutInflater.from(context);
	}

}
