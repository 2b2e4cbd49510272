/*
 * List adapter for the points history. It keeps a shallow copy of a raw ArrayList of UserProfile
 * objects and takes row ids from each profile's userId. Every row is built fresh from the
 * credithis_list_item layout. A row shows the profile's phone and id-card fields as its two text
 * lines and its score as the change, with a plus sign added for positive values.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;

/**
 * <P>Title: 积分花费适配器 </p>
 * 
 * <p>Annotation:适配花费列表</p>
 * 
 */
public class CreditHisAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList items = new ArrayList();
   


    public CreditHisAdapter(Context context,ArrayList items)
    {
        this.context = context;
        // Shallow clone: the adapter owns its list but shares the elements with the caller. A null
        // items argument throws here.
        this.items = (ArrayList)items.clone();

    }
   
    /**
     * 提交数据集合
     * 
     * @param items1 数据集合
     */
    public void setExchangedData(ArrayList items1)
    {
        // A null argument keeps the current rows, and clear affects only the adapter's own copy.
        // The list view redraws only after notifyDataSetChanged, which is not called here.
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
       // An empty list gives null rather than an exception.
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
        // Ids come from UserProfile.getUserId. An empty list falls back to the position.
        return items != null && items.size()>0 ? ((UserProfile)items.get(position)).getUserId() : position;
    }

    /**
     * 返回指定位置的视图,在这个方法里面扩充布局，设置子元素的内容等.
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	// No view recycling: convertView is ignored and a new layout is inflated on every call.
    	// The cast below requires the item layout's root to be a RelativeLayout.
    	LayoutInflater inflater = LayoutInflater.from(context);
    	RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.credithis_list_item, null);
        TextView actinfo = (TextView) layout.findViewById(R.id.credithis_item_actinfo);
        TextView time = (TextView) layout.findViewById(R.id.credithis_item_time);
        TextView creditchanged = (TextView) layout.findViewById(R.id.credithis_item_creditchanged);
    	
        UserProfile credit = (UserProfile)items.get(position);
    	if(credit != null)
    	{
    		actinfo.setText(credit.getPhone());
    		time.setText(credit.getIdCard());
    		// Only positive scores get an explicit sign. For example, 5 becomes "+5", while -3 and
    		// 0 show as "-3" and "0" from their own text.
    		if(credit.getScore()>0)
    		{
    			creditchanged.setText("+"+credit.getScore());
    		}
    		else
    		{
    			creditchanged.setText(credit.getScore()+"");
    		}
    	
    	}
        return layout;
    }
   

}
