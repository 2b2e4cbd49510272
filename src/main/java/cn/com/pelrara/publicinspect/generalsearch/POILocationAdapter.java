/*
 * Adapter that lists Baidu MKPoiInfo search results, showing each point's name and address, with
 * row widgets reused through a POILocationViewHolder stored in the row tag.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.List;

/**
 * 周边地点列表适配器 
 */
public class POILocationAdapter extends BaseAdapter{
	/**
	 * 上下文对象
	 */
	protected Context context;
	
	/**
	 * 适配器需要展示的数据
	 */
	private List data;
	
	
	
	

	/**
	 * data is expected to hold MKPoiInfo objects; getItem casts each element and fails on any
	 * other type.
	 */
	public POILocationAdapter(Context context, List data) {
		super();
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		
		// A null list makes this throw, so data must be set before the adapter is attached.
		return data.size();
	}

	@Override
	public MKPoiInfo getItem(int position) {
		
		return (MKPoiInfo)data.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		POILocationViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.choose_locationlistview_item, null);
			holder = new POILocationViewHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.choose_location_item_name);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.choose_location_item_address);
			
			convertView.setTag(holder);
		}else {
			holder = (POILocationViewHolder) convertView.getTag();
		}
		MKPoiInfo item = getItem(position);
		
		// Writes a divider line and the point's ePoiType to standard output each time a row is
		// bound.
		System.out.println("-------------------------");
		System.out.println(item.ePoiType);
		holder.nameText.setText(item.name);
		holder.addressText.setText(item.address);
				
		return convertView;
	}
	
	public List getmData() {
		
		return data;
	}

	/**
	 * Replacing the list does not redraw it; notifyDataSetChanged has to follow.
	 */
	public void setmData(List mdata) {
		
		this.data = mdata;
	}
	
}
