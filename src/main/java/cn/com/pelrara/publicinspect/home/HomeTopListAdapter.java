/*
 * Feeds a ranking list of UserInfo rows, each shown as a row number, a masked user name and the
 * user's points on one line. Rows are built with the view-holder pattern, and no row view is made
 * without a context.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;

class HomeTopListAdapter extends BaseAdapter {

    protected Context context;
    private ArrayList data;
    
	public ArrayList getmData() {
		return data;
	}

	public void setmData(ArrayList list) {
		// Keeps the caller's list itself, not a copy, so later changes to that list show up in the
		// adapter.
		this.data = list;
	}

	public  HomeTopListAdapter(Context context) {
        this.context = context;
        this.data = null;
    }

    @Override
    public int getCount() {
        return (data == null) ? 0 : data.size();
    }

    @Override
    public UserInfo getItem(int position) {
        // A position at or past the count returns null.
        return (position < getCount()) ? (UserInfo) data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            TopListViewHolder viewHolder;
        	// With a null context no view is built, and getView returns null.
        	if(this.context != null){
	            if (convertView == null) {
	          	 viewHolder = new TopListViewHolder(this);
	          	 convertView = LayoutInflater.from(context).inflate(R.layout.home_paihanglist_item, null);
	             TextView titleView = (TextView) convertView.findViewById(R.id.home_paihang_name);
	             TextView timeView = (TextView) convertView.findViewById(R.id.home_paihang_mark);
	             viewHolder.titleView = titleView;
	             viewHolder.timeView = timeView;
	             // The mark view is hidden because the points are written into the name line.
	             viewHolder.timeView.setVisibility(View.GONE);
	     	     convertView.setTag(viewHolder);
	            }else {
	            	 viewHolder = (TopListViewHolder) convertView.getTag();
	            }
	                 
	            UserInfo product = getItem(position);
             // Names shorter than 3 characters keep their first character plus "*" ("ab" becomes
             // "a*", and an empty name gives only "*"). Longer names keep the first character plus
             // "**" ("abcd" becomes "a**"). Position 0 is labelled "[1]".
             if(product.userName.length()<3) {
              	viewHolder.titleView.setText("["+ (position+1)+ "]    "+product.userName.substring(0,Math.min(1,product.userName.length()))+"*        "+ product.getPoints());
             }else {
            	viewHolder.titleView.setText("["+ (position+1)+ "]    "+product.userName.substring(0,1)+"**      "+ product.getPoints());
              }
        	}else{
        		convertView = null;
        	}
            return convertView;
    }

}
