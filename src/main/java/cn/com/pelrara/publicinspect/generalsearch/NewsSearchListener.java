/*
 * Click handler for news items in general search that opens either a news detail page or the full
 * news list.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.home.HomeNewsBO;
import cn.com.pelrara.publicinspect.home.NewsDetailActivity;
import cn.com.pelrara.publicinspect.home.NewsListActivity;

public class NewsSearchListener implements GeneralSearchFragment.ISeachClick
{
	private Context	mContext;

	public NewsSearchListener()
	{
	}

	public NewsSearchListener(Context context)
	{
		mContext = context;
	}

	public Context getmContext()
	{
		return mContext;
	}

	public void setmContext(Context mContext)
	{
		this.mContext = mContext;
	}

	@Override
	public void onSearch(GeneralSearchFragment.SearchItem item)
	{
		// An empty skey does nothing; the context must be set by the constructor or setmContext
		// before a click.
		if(!item.getSkey().equals(""))
		{
			Intent intent=null;
			// All表示点击查看更多
			if(!item.getSkey().equalsIgnoreCase("all"))
			{
				// Any skey other than "all", in any letter case, opens the detail page; the key
				// object must then be a HomeNewsBO, or the cast below throws ClassCastException.
				intent = new Intent(mContext, NewsDetailActivity.class);
				intent.putExtra("newsid", (HomeNewsBO) item.getKey());
			}
			else
			{
				intent = new Intent(mContext, NewsListActivity.class);
			}
			mContext.startActivity(intent);
		}
	}

}
