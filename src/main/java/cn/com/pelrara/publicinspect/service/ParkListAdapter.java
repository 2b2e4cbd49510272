/*
 * Adapter that turns a list of ParkItem objects into ListView rows and picks a category icon for
 * each park name. Each row's top area opens MapActivity at that park's coordinates through
 * ParkMapClickListener.
 */
package cn.com.pelrara.publicinspect.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.List;

public class ParkListAdapter extends BaseAdapter {

	public ParkListAdapter(Context context, List list) {
		this.context = context;
		parks = list;
	}

	/**
	 * Null and empty lists are treated alike, so getCount returns 0 and no row is built.
	 */
	private boolean isParkListEmpty() {
		return parks == null || parks.isEmpty();
	}

	public int getCount() {
		return !isParkListEmpty() ? parks.size() : 0;
	}

	public Object getItem(int position) {
		return !isParkListEmpty() ? (ParkItem) parks.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		
		if (isParkListEmpty()) {
			v = null;
		} else {
			ParkItem i = (ParkItem) parks.get(position);
			View view = convertView;
			// The inflater is created on first use and recycled row views are reused, so inflation
			// happens only when no view is passed in.
			if (inflater == null)
				inflater = LayoutInflater.from(context);
			if (view == null)
				view = inflater.inflate(R.layout.park_item, null);
			ViewGroup topView = (ViewGroup) view.findViewById(R.id.park_top);	
			TextView tvNameView = (TextView) view.findViewById(R.id.tvTitle);
			TextView tvCapacityView = (TextView) view.findViewById(R.id.tvText1);
			TextView tvAvailableView = (TextView) view.findViewById(R.id.tvText2);
			TextView tvAddressView = (TextView) view.findViewById(R.id.tvText3);
			TextView tvPhoneView = (TextView) view.findViewById(R.id.tvText4);
			TextView tvTypeView = (TextView) view.findViewById(R.id.tvText5);
			
			tvNameView.setText(i.getName());
			setParkNameIcon(tvNameView);
			tvCapacityView.setText(Integer.toString(i.getCapacity()));
			// A negative available count is shown as 0; for example, -3 displays "0".
			tvAvailableView.setText(Integer.toString(i.getAvailable() > 0 ? i.getAvailable() : 0));
			tvAddressView.setText(i.getAddress());
			tvPhoneView.setText(i.getPhone());
			tvTypeView.setText(i.getType());
			// A new listener is attached on each bind, so a recycled row always opens the map for
			// the park it now shows.
			topView.setOnClickListener(new ParkMapClickListener(this, i));
			
			view.setTag(i);
			v = view;
		}
		return v;
	}

	/**
	 * Plain substring test that returns true as soon as any keyword occurs anywhere in s.
	 */
	private static boolean containsAny(String[] keywords, String s) {
		boolean res = false;
		for (String k : keywords){
			if (s.contains(k)){
				res = true;
				break;
			}
		}
		
		return res;
	}
	
	/**
	 * Reads the name already set on the view, so it must run after setText. Categories are tried
	 * in a fixed order and the first match wins: a name holding both a market and a hospital
	 * keyword gets the market icon, and a name matching none keeps the default. The icon goes left
	 * of the text.
	 */
	public static void setParkNameIcon(TextView view){
		int resID = R.drawable.park_default;
		String s = view.getText().toString();
		
		if (containsAny(marketKeywords, s)){
			resID = R.drawable.park_market;
		} else if (containsAny(hospitalKeywords, s)){
			resID = R.drawable.park_hospital;
		} else if (containsAny(schoolKeywords, s)){
			resID = R.drawable.park_school;
		} else if (containsAny(cinemaKeywords, s)){
			resID = R.drawable.park_cinema;
		} else if (containsAny(houseKeywords, s)){
			resID = R.drawable.park_house;
		} else if (containsAny(restroomKeywords, s)){
			resID = R.drawable.park_restroom;
		} else if (containsAny(sportKeywords, s)){
			resID = R.drawable.park_sport;
		} else if (containsAny(parkKeywords, s)){
			resID = R.drawable.park_park;
		}

		view.setCompoundDrawablesWithIntrinsicBounds(resID, 0, 0, 0);
	}
	
	Context context;

	private List parks;
	private LayoutInflater inflater;

	/**
	 * Keyword groups matched against park names; the order of checks in setParkNameIcon decides
	 * priority.
	 */
	public static final String schoolKeywords[] = { ("学校"), ("小学"), ("中学"), ("高中"), 
		("大学"), ("学院") };
	public static final String marketKeywords[] = { ("商场"), ("商厦"), ("购物") };
	public static final String hospitalKeywords[] = { ("医院") };
	public static final String cinemaKeywords[] = { ("影院"), ("剧院") };
	public static final String houseKeywords[] = { ("小区"), ("家园"), ("社区") };
    public static final String restroomKeywords[] = { ("饭店"), ("酒店") };
    public static final String sportKeywords[] = { ("体育"), ("运动"), ("足球"), ("篮球") };
    public static final String parkKeywords[] = { ("公园"), ("花园") };
}
