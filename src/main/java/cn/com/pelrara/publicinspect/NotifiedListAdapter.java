package cn.com.pelrara.publicinspect;

import android.content.Context;

import cn.com.pelrara.publicinspect.im.chat.BaseListAdapter;

import java.util.List;

/**
 * A BaseListAdapter over the caller's own list. The caller's loaders append to that list off the UI
 * thread and then call notifyDataSetChanged on it, so the rows shown are those of the last
 * notifyDataSetChanged.
 */
public abstract class NotifiedListAdapter extends BaseListAdapter
{
    private int shownCount;

    public NotifiedListAdapter(Context context, List data)
    {
        super(context, data);
        shownCount = super.getCount();
    }

    public void setData(List data)
    {
        setList(data);
    }

    @Override
    public int getCount()
    {
        return shownCount;
    }

    @Override
    public void notifyDataSetChanged()
    {
        shownCount = super.getCount();
        super.notifyDataSetChanged();
    }
}
