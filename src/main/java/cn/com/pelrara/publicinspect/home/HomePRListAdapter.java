/*
 * Feeds a list view with at most four InspectReport rows. setmData copies up to the first four
 * items of the given list. getView fills three text views per row: the 1-based row number, the
 * remark with shortened content, and either the reply text or the case status.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.mycase.CaseDao;

import java.util.ArrayList;
import java.util.List;

public class HomePRListAdapter extends BaseAdapter {

    protected Context context;
    private List data;
	public List getmData() {
		return data;
	}

	/**
	 * Builds a new list from the first four items: a list of 6 keeps items 0 to 3, and a list of 2
	 * keeps both. A null argument leaves an empty list, so getCount returns 0.
	 */
	public void setmData(List list) {	
		data = new ArrayList();
		if(list != null){
			if(list.size() >= 4){
				for(int i=0;i<4;i++){
					data.add(list.get(i));
				}
			}else{
				for(int i=0;i<list.size();i++){
					data.add(list.get(i));
				}
			}		
		}
	}

	public  HomePRListAdapter(Context context) {
        this.context = context;
        // Until setmData is called, data is null and getCount reports 0 rows.
        this.data = null;
    }

    @Override
    public int getCount() {
        return (data == null) ? 0 : data.size();
    }

    @Override
    public InspectReport getItem(int position) {
        // A position at or past the count returns null instead of throwing.
        return (position < getCount()) ? (InspectReport) data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    		PRListViewHolder viewHolder;
             
            // Views are looked up once per inflated row and kept in the tag; recycled rows reuse
            // the holder.
            if (convertView == null) {
        	 viewHolder = new PRListViewHolder(this);
        	 convertView = LayoutInflater.from(context).inflate(R.layout.home_caselist_item, null);
             TextView timeView = (TextView) convertView.findViewById(R.id.home_caselist_des);
             TextView titleView = (TextView) convertView.findViewById(R.id.home_caselist_order);
             TextView countView = (TextView) convertView.findViewById(R.id.home_caselist_reply_des);
             viewHolder.timeView = timeView;
             viewHolder.titleView = titleView;
             viewHolder.countView = countView;    
     	     convertView.setTag(viewHolder);
            }else {
            	 viewHolder = (PRListViewHolder) convertView.getTag();
            }
                 
            final InspectReport product = getItem(position);
            viewHolder.titleView.setText("[" + (position+1) + "]  ");
            // Content longer than 18 characters is cut to its first 18 plus "...". A 25-character
            // text shows 18 characters, while text of 18 or fewer is shown whole.
            if(product.getContent().length()>18) {
            	viewHolder.timeView.setText(product.getRemark()+"  "+product.getContent().substring(0, 18)+"...");
            }else {
            	viewHolder.timeView.setText(product.getRemark()+"  "+product.getContent().substring(0, product.getContent().length()));
            }
            // With no reply opinion (null or empty), the row shows the status text from CaseDao
            // for the state id. Otherwise it shows the opinion, cut to 10 characters plus "..."
            // when longer.
            if(product == null || "".equals(product.getCheckOpinion()) || product.getCheckOpinion() == null){
            	//案件的当前状态
            	viewHolder.countView.setText("回复: "+CaseDao.getStatusText(product.getStateId()));
            }else {
            	//回复内容
            	if(product.getCheckOpinion().length()>10) {
            		viewHolder.countView.setText("回复: "+product.getCheckOpinion().substring(0, 10)+"...");
            	}else {
            		viewHolder.countView.setText("回复: "+product.getCheckOpinion());
            	}
            }
            return convertView;
    }

}
