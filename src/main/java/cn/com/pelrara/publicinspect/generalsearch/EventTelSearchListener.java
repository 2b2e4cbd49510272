/*
 * Opens TelListActivity when a general-search item is chosen. The item's key is passed as a
 * HomeNewsBO extra, unless its skey is "all" in any letter case.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.home.HomeNewsBO;
import cn.com.pelrara.publicinspect.unittellist.TelListActivity;

public class EventTelSearchListener implements GeneralSearchFragment.ISeachClick {

	private Context mContext;
	
	@Override
	public void onSearch(GeneralSearchFragment.SearchItem item) {
		// An empty skey opens nothing. getSkey must not return null, and mContext must be set
		// through the constructor or the setter before a search fires.
		if(!item.getSkey().equals("")){
			Intent intent = null;
			if(!item.getSkey().equalsIgnoreCase("all")){			
				intent = new Intent(mContext, TelListActivity.class);
				intent.putExtra("newsid", (HomeNewsBO)item.getKey());
			}else{
				intent = new Intent(mContext, TelListActivity.class);
			}		
			mContext.startActivity(intent);
		}
	}

	public EventTelSearchListener(Context context){
		mContext = context;
	}
	
	public EventTelSearchListener(){
	}
	
	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

}
