/*
 * Starts HelpActivity when a search item is clicked, passing the item's type unchanged as the
 * "helpType" extra; the stored context launches it.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.help.HelpActivity;

public final class HelpItemClickListener
implements ItemClickListener
{
	private Context context = null;
	public HelpItemClickListener(Context context) {
		this.context = context;
	}
	public final void onItemClick(SearchItem item)
	{
		String type = item.getType();
		Intent intent = new Intent(context,HelpActivity.class);
		intent.putExtra("helpType", type);
		context.startActivity(intent);
	}
	
}
