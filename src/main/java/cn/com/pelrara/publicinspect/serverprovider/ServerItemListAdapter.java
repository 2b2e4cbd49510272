/*
 * Shows the ServerItem list held in data as rows of three text views, keeping each row's views in
 * a ServerItemViewHolder stored as the view tag. data is the very list handed in, not a copy, so
 * changes to ServerItemListActivity's items show once notifyDataSetChanged runs. The third line
 * joins contact, mobile, telephone and service info, with 暂无 in place of any null or empty value.
 */
package cn.com.pelrara.publicinspect.serverprovider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.List;

public class ServerItemListAdapter extends BaseAdapter
{
    private Context context;
    
    /**
     * This must be set, by the two-argument constructor or setData, before the list asks for a
     * count. The other constructors leave it null, and getCount dereferences it.
     */
    private List data;
    
    public ServerItemListAdapter()
    {
        super();
    }
    
    public ServerItemListAdapter(Context context)
    {
        this.context = context;
    }
    
    public ServerItemListAdapter(Context context, List data)
    {
        super();
        this.context = context;
        this.data = data;
    }
    
    @Override
    public int getCount()
    {
        return this.data.size();
    }
    
    @Override
    public ServerItem getItem(int position)
    {
        // The cast needs every element to be a ServerItem, which holds for lists filled by
        // parseServerList.
        return (ServerItem)this.data.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so only the position tells rows apart.
        return 0;
    }
    
    public void setData(List data)
    {
    	this.data = data;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ServerItemViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null)
        {// 如果没有可以复用的view，则通过inflater去获取一个view
            convertView = inflater.inflate(R.layout.server_item_list_item, null);
            viewHolder = new ServerItemViewHolder(this);
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.name);
            viewHolder.addressView = (TextView)convertView.findViewById(R.id.address);
            viewHolder.contentView = (TextView)convertView.findViewById(R.id.content);
           
            convertView.setTag(viewHolder);
        }
        else
        {
            // A recycled view carries the holder set when it was first inflated, so its TextViews
            // need no new lookup.
            viewHolder = (ServerItemViewHolder)convertView.getTag();
        }
        
        ServerItem basic = getItem(position);
        
        viewHolder.nameView.setText("名称:" + basic.getName());
        viewHolder.addressView.setText("地址:" + basic.getName());
        // Example: contact X, an empty mobile, a null telephone and service info Y give 联系人:X
        // 手机号:暂无    电话:暂无    服务信息:Y.
        String content = "";
        content += "联系人:";
        if(basic.getContact() != null && !"".equalsIgnoreCase(basic.getContact()))
        {
        	content += basic.getContact();
        }
        else
        {
        	content += "暂无";
        }
        
        content += "    手机号:";
        if(basic.getMobile() != null && !"".equalsIgnoreCase(basic.getMobile()))
        {
        	content += basic.getMobile();
        }
        else
        {
        	content += "暂无";
        }
        
        content += "    电话:";
        if(basic.getTelephone() != null && !"".equalsIgnoreCase(basic.getTelephone()))
        {
        	content += basic.getTelephone();
        }
        else
        {
        	content += "暂无";
        }
        
        content += "    服务信息:";
        if(basic.getServiceInfo() != null && !"".equalsIgnoreCase(basic.getServiceInfo()))
        {
        	content += basic.getServiceInfo();
        }
        else
        {
        	content += "暂无";
        }
        viewHolder.contentView.setText(content);
         
        return convertView;
    }
}
