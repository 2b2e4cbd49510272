/*
 * Click handler for nearby-search items that opens NearBySearchActivity with the clicked
 * SearchItem.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;

public class NearBySearchListener implements GeneralSearchFragment.ISeachClick
{
	Context				mContext;
	public static final String	PUBLIC_REPORT	= "PUBLIC_REPORT";

	public static final String	NEAR_TINGCHE	= "CG_TINGCHE";
	public static final String	NEAR_CESUO		= "CG_CESUO";
	public static final String	NEAR_GONGYUAN	= "CG_GONGYUAN";
	public static final String	NEAR_ANJIAN		= "CG_ANJIAN";
	public static final String	NEAR_JIGUAN		= "CG_JIGUAN";
	public static final String	NEAR_ZIXINGCHE	= "CG_ZIXINGCHE";

	public NearBySearchListener(){
		
	}
	public NearBySearchListener(Context context)
	{
		mContext = context;
	}

	@Override
	public void onSearch(GeneralSearchFragment.SearchItem sItem)
	{
		// 启动一个自定义新类进行周边数据展示
		if(!sItem.getSkey().equals(PUBLIC_REPORT)&&!sItem.getName().contains("（0）"))
		{
			// Launches only when the key is not PUBLIC_REPORT and the label lacks the full-width
			// "（0）", so a category showing zero does not react. mContext must be set through the
			// one-argument constructor.
			Intent intent = new Intent(mContext, NearBySearchActivity.class);
			intent.putExtra("key", sItem);
			intent.putExtra("titieName", "我的周边");
			mContext.startActivity(intent);
		}
	}

}
