/*
 * Backs a list of menu names, with one row per map in mapData. A single selected row is marked by
 * enabling its text and showing a vertical line. Callers hand in lists through the setters and
 * pick the row with checked. Rows are read by the key "name", whose value must be a String.
 */
package cn.com.pelrara.publicinspect.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataAdapter extends BaseAdapter
{

    private LayoutInflater inflater;

    private List mapData;

    private List subjectData;

    /**
     * Starts at 0, so the first row shows as selected until checked is called.
     */
    private int selectedPos = 0;

    public DataAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
        subjectData = new ArrayList<Map<String, Object>>();
        mapData = new ArrayList<Map<String, Object>>();
    }

    public void setMapData(List mapData)
    {
        // A null clears the list currently held, which is the caller's own list if one was passed
        // earlier; a non-null list is kept by reference. Neither setter triggers a refresh, so
        // callers notify the view themselves.
        if (mapData == null)
        {
            this.mapData.clear();
        }
        else
        {
            this.mapData = mapData;
        }
    }

    public void setData(List data)
    {
        if (data == null)
        {
            this.subjectData.clear();
        }
        else
        {
            this.subjectData = data;
        }
    }

    @Override
    public int getCount()
    {
        return mapData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mapData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MenuViewHolder holder = null;
        View itemView = null;
        // Recycled rows reuse the holder stored in their tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null)
        {
            holder = new MenuViewHolder(this);
            itemView = inflater.inflate(R.layout.item_menu, null);
            holder.lineView = itemView.findViewById(R.id.v_line_vertical);
            holder.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setTag(holder);
        }
        else
        {
            itemView = convertView;
            holder = (MenuViewHolder) itemView.getTag();
        }
        String name = (String) ((Map) mapData.get(position)).get("name");
        holder.nameText.setText(name);
        // Both branches set the state every time, because a recycled row may still show the look
        // of the row it last held.
        if (position == selectedPos)
        {
            holder.nameText.setEnabled(true);
            holder.lineView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.nameText.setEnabled(false);
            holder.lineView.setVisibility(View.GONE);
        }

        return itemView;
    }

    public void checked(int pos)
    {
        // The position is stored even when it is out of range, but only an in-range value
        // refreshes the list. For example, with three rows, checked(5) stores 5 without a redraw,
        // and on the next refresh no row is highlighted.
        selectedPos = pos;
        if (pos >= 0 && pos < mapData.size())
        {
            notifyDataSetChanged();
        }
    }
}
