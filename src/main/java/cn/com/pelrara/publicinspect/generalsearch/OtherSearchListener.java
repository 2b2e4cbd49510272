/*
 * Click handler that acts on a ContentBO carried as the item's key. Depending on its content type,
 * it opens a URL in a viewer, starts the dialer or opens an SMS composer.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.pelrara.publicinspect.ContentBO;

public class OtherSearchListener implements GeneralSearchFragment.ISeachClick
{
	/**
	 * Content types are matched case-insensitively against ContentBO.getContenttype(); toString
	 * returns the stored text, so DIAL compares as "dial".
	 */
	public static enum SearchType
	{
		URL("url"), MSG("MSG"), DIAL("dial");
		private String	str	= "";

		SearchType(String name)
		{
			str = name;
		}

		@Override
		public String toString()
		{
			return str;
		}
	}

	public static final String	NOT_REACT	= "clickNotReacted";

	private Context			context;

	public OtherSearchListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onSearch(GeneralSearchFragment.SearchItem item)
	{
		// A missing item or key is ignored, and a content type matching none of the three also
		// ends without starting anything.
		if(item == null || item.getKey() == null)
		{
			return;
		}
		ContentBO searchItem = (ContentBO) item.getKey();
		if(searchItem.getContenttype().equalsIgnoreCase(SearchType.URL.toString()))
		{
			Uri uri = Uri.parse(searchItem.getContentvalue());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(it);
		}
		else if(searchItem.getContenttype().equalsIgnoreCase(SearchType.DIAL.toString()))
		{
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + searchItem.getContentvalue()));
			context.startActivity(intent);
		}
		else if(searchItem.getContenttype().equalsIgnoreCase(SearchType.MSG.toString()))
		{
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto://" + searchItem.getContentvalue()));
			context.startActivity(sendIntent);
		}
	}

}
