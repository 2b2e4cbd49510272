/*
 * Fills list rows from the WorkGuideType at each position. A row is inflated only when no recycled
 * view is offered, and its three text views are kept in a WorkGuideTypeListViewHolder stored as
 * the view's tag, so later calls skip the lookups.
 */
package cn.com.pelrara.publicinspect.workguide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.NotifiedListAdapter;

import java.util.List;

/**
 * Rows of WorkGuideType: a sub type shows its own name under its main type's name, a main type only its name.
 */
public class WorkGuideTypeListAdapter extends NotifiedListAdapter
{
    public WorkGuideTypeListAdapter(Context context, List data)
    {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        WorkGuideTypeListViewHolder holder;
        // A recycled view carries the holder made when it was first inflated.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.workguide_type_list_item, null);
            holder = new WorkGuideTypeListViewHolder(this);
            holder.titleView = (TextView)convertView.findViewById(R.id.title);
            holder.subtitleView = (TextView)convertView.findViewById(R.id.subtitle);
            holder.detailView = (TextView)convertView.findViewById(R.id.detail);
            convertView.setTag(holder);
        }
        else
        {
            holder = (WorkGuideTypeListViewHolder)convertView.getTag();
        }
        WorkGuideType item = (WorkGuideType)getItem(position);
        String subName = item.getSubTypeName();
        // A null or empty sub type name both count as a main type.
        if (subName != null && !"".equals(subName))
        {
            holder.titleView.setText(subName);
            holder.subtitleView.setText(item.getMainTypeName());
            // Visibility is set in both branches because a recycled row may have shown the other
            // kind.
            holder.subtitleView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.titleView.setText(item.getMainTypeName());
            holder.subtitleView.setVisibility(View.GONE);
        }
        // The detail line is hidden on every call; these rows never use it.
        holder.detailView.setVisibility(View.GONE);
        return convertView;
    }
}
