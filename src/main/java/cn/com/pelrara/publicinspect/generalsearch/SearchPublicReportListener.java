/*
 * Opens MyCaseActivity for a clicked public-report item and passes along its report type.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.mycase.MyCaseActivity;
import cn.com.pelrara.publicinspect.util.TypeConvert;

public class SearchPublicReportListener implements GeneralSearchFragment.ISeachClick
{
	private Context	mContext;
	public SearchPublicReportListener(Context context)
	{
		mContext=context;
	}
	@Override
	public void onSearch(GeneralSearchFragment.SearchItem item)
	{
		// The item's skey is read as the type number, e.g. "2" gives 2, with 0 as the fallback
		// handed to TypeConvert.parseInt; the result is sent as the extra "report_type".
		int reportType=TypeConvert.parseInt(item.getSkey(), 0);
		Intent intent=new Intent(mContext,MyCaseActivity.class);
		intent.putExtra("report_type", reportType);
		mContext.startActivity(intent);		
	}

}
