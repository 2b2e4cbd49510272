/*
 * Binds a list of PoiItem objects to rows that show name, address and phone, reusing inflated rows
 * through a holder kept in each view's tag. setData can swap the backing list.
 */
package cn.com.pelrara.publicinspect.convenienceservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.pelrara.publicinspect.R;

import java.util.List;

/**
 * 便民服务兴趣点列表的适配器：每行显示名称、地址和电话
 */
final class ServicePOIItemListAdapter extends BaseAdapter {
	private final Context context;
	private List poiItems;

	ServicePOIItemListAdapter(Context context, List poiItems) {
		this.context = context;
		this.poiItems = poiItems;
	}

	void setData(List poiItems) {
		// Only the reference is swapped here, and the list shows the new data once
		// notifyDataSetChanged is called.
		this.poiItems = poiItems;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return poiItems == null ? 0 : poiItems.size();
	}

	@Override
	public Object getItem(int position) {
		return poiItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the root's layout attributes from the XML are not
			// applied to the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.service_poi_list_item, null);
			holder = new ViewHolder(this);
			holder.nameView = (android.widget.TextView) convertView.findViewById(R.id.name);
			holder.addressView = (android.widget.TextView) convertView.findViewById(R.id.address);
			holder.phoneView = (android.widget.TextView) convertView.findViewById(R.id.phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each element must be a PoiItem, or this cast throws.
		PoiItem item = (PoiItem) poiItems.get(position);
		holder.nameView.setText(item.getName());
		holder.addressView.setText(item.getAddress());
		holder.phoneView.setText(item.getPhone());
		return convertView;
	}
}
