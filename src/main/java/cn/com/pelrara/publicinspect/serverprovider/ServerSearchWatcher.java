/*
 * Watches the top-level search box for ServerListActivity. Before each edit of non-empty text it
 * makes the clear button visible, and it never hides the button.
 */
package cn.com.pelrara.publicinspect.serverprovider;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ServerSearchWatcher implements TextWatcher
{
	final ServerListActivity activity;
    
	ServerSearchWatcher(ServerListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void afterTextChanged(Editable editable)
    {
       
    }
    
    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // The length checked is that of the text before the change, so typing into an empty box
        // shows the button only from the next edit on.
        if (charsequence != null && charsequence.length() > 0)
        {
            activity.clearButton.setVisibility(View.VISIBLE);
            
           
        }
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        
    }
}
