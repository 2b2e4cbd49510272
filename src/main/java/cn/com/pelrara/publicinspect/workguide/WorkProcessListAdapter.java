/*
 * Fills list rows from the WorkProcess at each position, showing only its name. A row is inflated
 * only when no recycled view is offered, and its text views are kept in a
 * WorkProcessListViewHolder set as the view's tag for reuse.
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
 * Rows of WorkProcess, showing each process by name; the content opens in WorkProcessDetailActivity.
 */
public class WorkProcessListAdapter extends NotifiedListAdapter
{
    public WorkProcessListAdapter(Context context, List data)
    {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        WorkProcessListViewHolder holder;
        // A recycled view already holds its holder, so findViewById runs once per inflated row.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.work_process_list_item, null);
            holder = new WorkProcessListViewHolder(this);
            holder.titleView = (TextView)convertView.findViewById(R.id.title);
            holder.subtitleView = (TextView)convertView.findViewById(R.id.subtitle);
            holder.detailView = (TextView)convertView.findViewById(R.id.detail);
            convertView.setTag(holder);
        }
        else
        {
            holder = (WorkProcessListViewHolder)convertView.getTag();
        }
        WorkProcess item = (WorkProcess)getItem(position);
        holder.titleView.setText(item.getName());
        // Subtitle and detail are hidden on every call, so a reused row shows no leftover text.
        holder.subtitleView.setVisibility(View.GONE);
        holder.detailView.setVisibility(View.GONE);
        return convertView;
    }
}
