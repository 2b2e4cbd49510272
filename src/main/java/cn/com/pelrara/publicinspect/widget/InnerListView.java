/*
 * A ListView meant to sit inside a ScrollView. On touch down it asks the scroll view not to
 * intercept, so the list receives the drag, and on up or cancel it lets the scroll view intercept
 * again. setScrollView must be called before the first touch, since scrollView is dereferenced
 * without a null check.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

public class InnerListView extends ListView {  
    ScrollView scrollView;  
    public void setScrollView(ScrollView sc) {  
        this.scrollView = sc;  
    }  
  
    public InnerListView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
      
   @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
      
            switch (ev.getAction()) {  
            case MotionEvent.ACTION_DOWN:  
                require_parent_dissallow_touch(false);  
                break;  
            case MotionEvent.ACTION_MOVE:  
                break;  
            case MotionEvent.ACTION_CANCEL:  
            case MotionEvent.ACTION_UP:  
                require_parent_dissallow_touch(true);  
                break;  
            }  
        
        return super.onInterceptTouchEvent(ev);  
    }  
       
    private void require_parent_dissallow_touch(boolean disallowIntercept) {  
       
        // The flag is inverted: ACTION_DOWN passes false, giving
        // requestDisallowInterceptTouchEvent(true), while UP and CANCEL pass true, giving false.
        scrollView.requestDisallowInterceptTouchEvent(!disallowIntercept);  
    }  
    
}
