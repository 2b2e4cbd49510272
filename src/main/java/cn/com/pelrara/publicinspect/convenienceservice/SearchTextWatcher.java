/*
 * Text watcher on the list screen's search box that shows or hides the activity's clear button
 * from the current text. Only afterTextChanged does any work.
 */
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
    	// Shows the clear button while there is text and hides it when the text is empty.
    	if(editable != null && editable.length() > 0){
    		this.activity.clearButton.setVisibility(View.VISIBLE);
    	}else{
    		this.activity.clearButton.setVisibility(View.GONE);
    	}
  }

  /**
   * Nothing is needed before or during the edit, since visibility is decided from the final text.
   */
  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
