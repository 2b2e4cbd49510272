package cn.com.pelrara.publicinspect.convenienceservice;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher
  implements TextWatcher
{
  final ServicePOIItemListActivity activity;

  SearchTextWatcher(ServicePOIItemListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
    	// Shows the clear button on any edit. It is hidden again only when the clear button is
    	// pressed.
    	if(text != null && !"".equals(text)){
    		this.activity.clearButton.setVisibility(View.VISIBLE);
    	}
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
