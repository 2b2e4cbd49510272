package cn.com.pelrara.publicinspect.wzsuggest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.report.adapter.MediaAdapter;

/**
 * PhotoAdapter
 */
public class PhotoAdapter extends MediaAdapter
{
	public static final String NOMEDIA = "no_media";

	public PhotoAdapter(Context context, InspectReport reportbo, int defaultResID)
	{
		super(context, reportbo, defaultResID);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Reuses the base adapter's view. Its cells (MediaHolder) carry no delete icon, so this
		// gallery never shows one.
		View view = super.getView(position, convertView, parent);
		
		return view;
	}
}
