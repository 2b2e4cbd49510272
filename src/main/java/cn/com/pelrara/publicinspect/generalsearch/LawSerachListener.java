/*
 * Routes a chosen general-search item to the law screens. A named item whose skey starts with LAW_
 * opens LawViewActivity for that law name; anything else opens the LawActivity list.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.law.LawActivity;
import cn.com.pelrara.publicinspect.law.LawViewActivity;

public class LawSerachListener implements GeneralSearchFragment.ISeachClick {

	private Context context;
	
	@Override
	public void onSearch(GeneralSearchFragment.SearchItem item) {
		String skey = item.getSkey();
		String sName = item.getName();
		// startsWith is case-sensitive, so an skey beginning law_ falls back to the list.
		if(skey==null||skey.equalsIgnoreCase("")||!skey.startsWith("LAW_")||sName==null||sName.equalsIgnoreCase("") ){
			Intent intent = new Intent(context, LawActivity.class);
			context.startActivity(intent);
			return;
		}

		Intent intent = new Intent(context, LawViewActivity.class);
		intent.putExtra("lawName", sName);
		context.startActivity(intent);
	}
	
	public LawSerachListener(Context context){
		this.context = context;
	}

}
