/*
 * List adapter for exchange records. It holds its own shallow copy of a raw ArrayList of
 * UserDetail objects and reports count and ids from it. Rows are built from the
 * exchanged_list_item layout, with a view holder kept in each row's tag. Each bound row gets the
 * record's userId as its view id and the adapter's context as its click listener.
 * CreditExchangedListActivity implements View.OnClickListener and matches that id against its own
 * list to open the detail screen.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;

/**
 * <P>Title: 积分兑换记录适配器 </p>
 * 
 * <p>Annotation:适配兑换记录列表</p>
 * 
 */
public class CreditExchangedAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList items = new ArrayList();
   


    public CreditExchangedAdapter(Context context,ArrayList items)
    {
        this.context = context;
        // clone makes a new list holding the same element references, so later changes to the
        // caller's list do not reach the rows until setExchangedData runs. A null items argument
        // throws here.
        this.items = (ArrayList)items.clone();

    }
   
    /**
     * 提交兑换数据集合
     * 
     * @param items1 兑换数据集合
     */
    public void setExchangedData(ArrayList items1)
    {
        // A null argument keeps the current rows. clear empties only the adapter's own copy, not
        // the caller's list. Nothing here calls notifyDataSetChanged, and the list view only
        // redraws after that call.
        if(items1 != null)
        {
            items.clear();
            //必须强制转换
            items = (ArrayList)items1.clone();
        }
    }
        
    /* (non-Javadoc)
     * <p Title: getCount</p>
     * <p Description: 返回数据集的长度</p>
     * @see android.widget.Adapter#getCount()
     */
    public int getCount()
    {
       return items != null ? items.size() : 0 ;
    }

    /* (non-Javadoc)
     * <p Title: getItem</p>
     * <p Description: 返回指定位置的对象</p>
     * @param position
     * @return
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position)
    {
       // For an empty list this returns null instead of calling get. A position past the end of a
       // non-empty list still throws from ArrayList.get.
       return items != null && items.size()>0 ? items.get(position) : null ;
    }

    /* (non-Javadoc)
     * <p Title: getItemId</p>
     * <p Description: 返回position 对应对象的id</p>
     * @param position
     * @return
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position)
    {
        // Uses the record's userId as the row id, and falls back to the position for an empty
        // list.
        return items != null && items.size()>0 ? ((UserDetail)items.get(position)).getUserId() : position;
    }

    /**
     * 返回指定位置的视图,在这个方法里面扩充布局，设置子元素的内容等.
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ExchangedViewHolder holder;
    	// Inflates the row and looks up the five TextViews only for a new row. Recycled rows reuse
    	// the holder saved in their tag.
    	if(convertView == null)
    	{
    		convertView = LayoutInflater.from(context).inflate(R.layout.exchanged_list_item,null);
    		holder = new ExchangedViewHolder(this);
            holder.nameView = (TextView)convertView.findViewById(R.id.exchanged_mark);
            holder.timeView = (TextView)convertView.findViewById(R.id.exchanged_fare);
            holder.markView = (TextView)convertView.findViewById(R.id.exchanged_unit);
            holder.typeView= (TextView)convertView.findViewById(R.id.exchanged_item_state);
            holder.statusView = (TextView)convertView.findViewById(R.id.exchanged_update_time);
    		convertView.setTag(holder);
    		
    	}
    	else
    	{
    		holder = (ExchangedViewHolder)convertView.getTag();
    	}
    	UserDetail exchange = (UserDetail)items.get(position);
    	if(exchange != null)
    	{
    		holder.nameView.setText(exchange.getLevel()+"");
            holder.timeView.setText(exchange.getScore()+"");
            holder.markView.setText(exchange.getIdCard());
            holder.typeView.setText(exchange.getAddress());
            holder.statusView.setText(exchange.getEmail());
            // 点击行时由列表界面按记录编号打开兑换详情
            convertView.setId(exchange.getUserId());
            // Casts the context, so an adapter built with a context that is not a
            // View.OnClickListener throws ClassCastException on the first bound row.
            convertView.setOnClickListener((View.OnClickListener) context);
    	
    	}
        return convertView;
    }
   

}
