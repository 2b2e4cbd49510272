package cn.com.pelrara.publicinspect.wzsuggest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pelrara.publicinspect.data.PublicReportBO;
import cn.com.pelrara.publicinspect.report.adapter.MediaAdapter;

/**
 * PhotoAdapter
 */
public class PhotoAdapter extends MediaAdapter
{
	public static final String NOMEDIA = "no_media";

	public PhotoAdapter(Context context, PublicReportBO reportbo, int defaultResID)
	{
		super(context, reportbo, defaultResID);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Reuses the base adapter's view and its ImgViewHolder tag, then hides the delete icon so
		// it is never shown in this gallery.
		View view = super.getView(position, convertView, parent);
		ImgViewHolder holder = (ImgViewHolder) view.getTag();
		holder.getImgDel().setVisibility(View.GONE);
		
		return view;
	}
}
