/*
 * Routes a clicked search item to a law screen. An item whose type starts with "LAW_" and whose
 * label is non-empty opens LawViewActivity for that law name. Any other item opens LawActivity
 * with no extras.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.law.LawActivity;
import cn.com.pelrara.publicinspect.law.LawViewActivity;

public final class LawItemClickListener
  implements ItemClickListener
{
	private Context context = null;
	public LawItemClickListener(Context context){
		this.context = context;
	}
  public final void onItemClick(SearchItem item)
  { 
	  String type = item.getType();
	  String lawName = item.getLabel();
	  // Example: type "LAW_X" with label "Y" opens LawViewActivity with lawName "Y". A null type,
	  // or "LAW_X" with an empty label, falls back to LawActivity.
	  if(type!=null&&!type.equalsIgnoreCase("")&&type.startsWith("LAW_")&&lawName!=null&&!lawName.equalsIgnoreCase(""))
	  {
		Intent intent = new Intent(context,LawViewActivity.class);
		intent.putExtra("lawName", lawName);
		context.startActivity(intent);
	  }
	  else
	  {
		Intent intent = new Intent(context,LawActivity.class);
		context.startActivity(intent);
	  }
  }
}
