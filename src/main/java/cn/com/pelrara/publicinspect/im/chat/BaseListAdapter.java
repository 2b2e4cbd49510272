/*
 * Base adapter over a raw List; subclasses supply getView. The list may be null, in which case the
 * adapter reports zero rows. setList and the two-argument constructor replace the list, and
 * notifyDataSetChanged runs refreshItems before telling the views.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter
{
	protected Context context;
	protected LayoutInflater inflater;
	protected List list;

	public BaseListAdapter()
	{
	}

	public BaseListAdapter(Context context)
	{
		this();
		this.context = context;
		inflater = LayoutInflater.from(context);
    }

	public BaseListAdapter(Context context, List list)
	{
		// Chains through the one-argument constructor, so the inflater is set before the list is.
		this(context);
		this.context = context;
		this.list = list;
		refreshItems();
	}

	public int getCount()
	{
		// A null list shows as an empty adapter.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		// The position doubles as the id, so an item's id changes when rows are inserted before
		// it.
		return position;
    }

	public void setList(List list)
	{
		this.list = list;
		refreshItems();
    }

	private void refreshItems()
	{
		if(this.list != null){
			for(int i = 0;i< this.list.size();i++){
				this.list.get(i);
			}
		}
	}

	public void notifyDataSetChanged()
	{
		refreshItems();
		super.notifyDataSetChanged();
    }

	public List getList()
	{
		return list;
	}

	public Context getContext()
	{
		return context;
	}

	public void setContext(Context context)
	{
		this.context = context;
    }
}
