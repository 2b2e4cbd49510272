/*
 * Binds ServerType rows for a list, keeping each row's looked-up views in a ServerTypeViewHolder
 * stored as the view's tag. Each row shows the server name and address, and the type view is
 * hidden.
 */
package cn.com.pelrara.publicinspect.serverprovider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.NotifiedListAdapter;

import java.util.List;

/**
 * Rows of ServerType (server types): MN name over SN sub type name.
 */
public class ServerTypeListAdapter extends NotifiedListAdapter
{
    public ServerTypeListAdapter(Context context, List data)
    {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ServerTypeViewHolder holder;
        // A new row is inflated and its three TextViews are looked up once; a recycled row gets
        // them back from its tag, which skips findViewById.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.server_type_list_item, null);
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
        // Every data element must be a ServerType, or this cast throws ClassCastException.
        ServerType item = (ServerType)getItem(position);
        holder.nameView.setText(item.getServerName());
        holder.addressView.setText(item.getAddress());
        // This is set to GONE on every bind, so a recycled row never shows the type view.
        holder.typeView.setVisibility(View.GONE);
        return convertView;
    }
}
