/*
 * Lists audio items by file name, and each row has a play button and a delete button. The play
 * button calls FileUtil.playSound on the item's url. Deleting removes the item from the list given
 * to the constructor, since items refers to that same list, and then refreshes the view; otherwise
 * a toast is shown.
 */
package cn.com.pelrara.publicinspect.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 这个是显示音频列表的Adapter
 * 
 */
public class SoundAdapter extends BaseAdapter {
	
	/**
	 * Shared with the caller, so deletions here change the caller's list.
	 */
	ArrayList items;

	public void setDisable(boolean disable) {
		this.disable = disable;
	}

	boolean disable;
	
	Context context;
	

	public SoundAdapter(Context context, ArrayList list,boolean disabled) {
		this.context = context;
		this.items = list;
		this.disable = disabled;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the MultimediaInfo.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {  
            // Only new rows are inflated; recycled rows get their name and both listeners replaced
            // below, so clicks act on the current position.
            view = LayoutInflater.from(context).inflate(  
                    R.layout.sound_list_item, parent,  
                    false);  
        } 
		((TextView) view.findViewById(R.id.sound_list_tvName)).setText(new File(((MultimediaInfo)items.get(position)).getUrl()).getName());
		// 播放
		(view.findViewById(R.id.sound_list_imgvPlay)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FileUtil.playSound(context, ((MultimediaInfo)items.get(position)).getUrl());
			}
		});
		// 删除
		(view.findViewById(R.id.sound_list_imgvDelete)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletion happens only when disable is false and the status is not 2. Every other
				// case shows the toast, including when disable is true.
				if (!disable
						&& ((MultimediaInfo) items.get(position)).getState() != 2)
				{
					// Removing shifts later items down, and notifyDataSetChanged rebinds the rows
					// with their new positions.
					items.remove(position);
					SoundAdapter.this.notifyDataSetChanged();
				}else
				{
					Toast.makeText(context, "案卷已处理成功，不能删除", Toast.LENGTH_SHORT)
							.show();
				}
				
			}
		});
		return view;
	}
}
