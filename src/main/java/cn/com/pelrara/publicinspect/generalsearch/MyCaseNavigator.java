package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.mycase.MyCaseActivity;
import cn.com.pelrara.publicinspect.mycase.MyCaseController;

/**
 * Opens MyCaseActivity. The item's type is sent as the int report_type, its text as name and the
 * user's phone as cellphone.
 */
public final class MyCaseNavigator implements SearchItemListener
{
	private Context context;

	public MyCaseNavigator(Context context)
	{
		this.context = context; 
	}
	@Override
	public void onItemClick(SearchItem si)
	{
		// The type is converted to an int, with 0 passed as the fallback value.
		int reportType=NumberParser.parseInt(si.getType(), 0);
		Intent intent = new Intent(context, MyCaseActivity.class);
		intent.putExtra("report_type", reportType);
		intent.putExtra("name", si.getText());
		intent.putExtra("cellphone", MyCaseController.getCurrentUserPhone());
		context.startActivity(intent);	
		
	}

}
