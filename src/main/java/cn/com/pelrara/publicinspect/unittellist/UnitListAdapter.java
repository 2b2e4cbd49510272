/*
 * Feeds a list of unit contact entries into a list view, one tel_list_item row each, showing the
 * unit name, its address after a fixed label, and its phone number. Inflated rows are reused:
 * their child views are looked up once and kept in a holder stored as the row's tag.
 */
package cn.com.pelrara.publicinspect.unittellist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.List;

public class UnitListAdapter extends BaseAdapter {
	private Context context;
	private List tels;

	public UnitListAdapter() {
	}
	
	/**
	 * Leaves tels null, so setData must supply a list before the adapter's count is read.
	 */
	public UnitListAdapter(Context context) {
		this.context = context;
	}
	public UnitListAdapter(Context context,List tels) {
		this.context = context;
		this.tels=tels;
	}


	@Override
	public int getCount() {
		return tels.size();
	}

	@Override
	public UnitTelBean getItem(int position) {
		return (UnitTelBean)tels.get(position);
	}
	/**
	 * Only swaps the reference; the list view redraws once notifyDataSetChanged is called.
	 */
	public void setData(List list){
		tels = list;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		UnitViewHolder vh = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.tel_list_item, null);
			vh = new UnitViewHolder(this);
			vh.unitView=(TextView)convertView.findViewById(R.id.name);
			// telView holds the R.id.address view and addressView holds the R.id.tel view; the
			// binding below follows that pairing.
			vh.telView=(TextView)convertView.findViewById(R.id.address);
			vh.addressView=(TextView)convertView.findViewById(R.id.tel);
			

			convertView.setTag(vh);

		} else {
			vh = (UnitViewHolder) convertView.getTag();
		}

		UnitTelBean item = getItem(position);
		vh.unitView.setText(item.getUnit());
		vh.telView.setText("地址："+item.getAddress());
		vh.addressView.setText(item.getTel());
		return convertView;
	}

}
