package cn.com.pelrara.publicinspect.serverprovider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.List;

/**
 * Rows of ServerItem2 (server types): MN name over SN sub type name. The list is the caller's own, so changes show after notifyDataSetChanged.
 */
public class ServerTypeListAdapter extends BaseAdapter
{
    private Context context;

    private List data;

    public ServerTypeListAdapter(Context context, List data)
    {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount()
    {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public void setData(List data)
    {
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ServerTypeViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.server_type_list_item, null);
            holder = new ServerTypeViewHolder(this);
            holder.typeView = (TextView)convertView.findViewById(R.id.type);
            holder.nameView = (TextView)convertView.findViewById(R.id.name);
            holder.addressView = (TextView)convertView.findViewById(R.id.address);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ServerTypeViewHolder)convertView.getTag();
        }
        ServerItem2 item = (ServerItem2)getItem(position);
        holder.nameView.setText(item.getServerName());
        holder.addressView.setText(item.getAddress());
        holder.typeView.setVisibility(View.GONE);
        return convertView;
    }
}
