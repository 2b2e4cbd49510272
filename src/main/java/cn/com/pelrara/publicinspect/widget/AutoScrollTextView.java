/*
 * Draws its text as a marquee using a second, off-screen TextView that holds an HTML-parsed copy
 * of the text. initText measures that copy once. onDraw paints it at a horizontal offset that
 * grows by speed each frame while scrolling is true. Clicking toggles scrolling through
 * startScroll and stopScroll, and the invalidate at the end of each scrolling frame keeps the
 * animation going. The colour and size setters forward to the copy. SavedState carries the offset
 * and the scrolling flag across instance-state saves. initText has to be called again after the
 * text changes for the copy and width to follow.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class AutoScrollTextView extends TextView implements View.OnClickListener {
    
	public static final String TAG = AutoScrollTextView.class
			.getSimpleName();
	
    /**
     * Measured pixel width of the copy; it stays 0 until initText finds non-empty text.
     */
    private float textWidth = 0;
    
    /** 水平滚动的距离 */
    private float scrollOffset = 0;
    
    /** 尚未滚完的距离 */
    private float pendingOffset = 0;
    
    /** 是否滚动中 */
    public boolean scrolling = false;
    
    /** 滚动速度 */
    private float speed = 0.5f;
    
    /** 文字 */
    private TextView textCopy;

    public AutoScrollTextView(Context context) {
        super(context);
        initView();
    }
    
    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	private void initView() {
        // textCopy is assigned only after the super constructor returns, so any setter reached
        // during super construction sees null and skips the copy.
        textCopy = new TextView(getContext());                              
        textCopy.setTextColor(getTextColors());
        textCopy.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        initText();
        
        this.setOnClickListener(this);
    }
    
    public void initText() {
    	// Empty text returns early, leaving textWidth and scrollOffset at their previous values.
    	if (super.getText() == null || super.getText().length() == 0) {
    		return;
    	}
    	
    	textCopy.setText(Html.fromHtml(super.getText().toString())); // 显示html文字
    	// The copy is measured and laid out by hand so that its width can be read and it can be
    	// drawn without a parent.
    	textCopy.measure(10000, 1000);
    	textCopy.layout(0, 0, textCopy.getMeasuredWidth(),textCopy.getMeasuredHeight());
    	
    	textWidth = (float)textCopy.getMeasuredWidth();
    	// With offset equal to textWidth, onDraw's x becomes getWidth(), so the text starts just
    	// past the right edge.
    	scrollOffset = textWidth;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        AutoScrollTextView.SavedState result = new AutoScrollTextView.SavedState(super
                .onSaveInstanceState());
        result.scrollOffset = scrollOffset;
        result.scrolling = scrolling;
        return result;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof AutoScrollTextView.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        AutoScrollTextView.SavedState savedState = (AutoScrollTextView.SavedState) state;
        // The super state is restored first so TextView gets its own state back. Restoring runs
        // after construction, so the saved offset replaces the one initText set.
        super.onRestoreInstanceState(savedState.getSuperState());
        scrollOffset = savedState.scrollOffset;
        scrolling = savedState.scrolling;
    }
    
    /**
     * 开始滚动
     */
    public void startScroll() {
        scrolling = true;
        invalidate();
    }
    
    /**
     * 停止滚动
     */
    public void stopScroll() {
    	scrolling = false;
    	invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The superclass draw is not called, so only the copy is painted.
        canvas.save();
		
        // x = width + textWidth - offset. For a width of 300 and textWidth of 200, offset 200
        // gives x=300 (offscreen right), 500 gives x=0, and 700 gives x=-200 (fully gone left).
        canvas.translate(getWidth() + textWidth - scrollOffset, getPaddingTop());
        textCopy.draw(canvas);
        canvas.restore();
        
        if (scrolling) {
        	// Speed is in pixels per frame, so the pace follows the frame rate.
        	scrollOffset += speed;
        	
        	// Past width + 2*textWidth (700 in the example above) the text has fully left the
        	// view, so it restarts from the right edge.
        	if (scrollOffset > (getWidth() + textWidth*2)) {
        		scrollOffset = textWidth;
        	}
            // Requesting a redraw from onDraw schedules the next frame. Clearing scrolling ends
            // the loop after the current frame.
            invalidate();  
        }
    }

	@Override
	public void onClick(View view) {
		if (scrolling) {
			stopScroll();
		} else {
			startScroll();
		}
	}

	@Override
	public void setTextColor(ColorStateList colors) {
		super.setTextColor(colors);
		
		if (textCopy != null) {
			textCopy.setTextColor(colors);
		}
	}

	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
		
		if (textCopy != null) {
			textCopy.setTextColor(color);
		}
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		
		if (textCopy != null) {
			textCopy.setTextSize(size);
		}
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		
		if (textCopy != null) {
			textCopy.setTextSize(unit, size);
		}
	}
    
	/**
	 * View的状态保存
	 */
    public static class SavedState extends BaseSavedState {        
    	
    	/** 是否滚动中 */
        public boolean scrolling = false;
        
        /** 目前所在的滚动距离 */
        public float scrollOffset = 0;
        
        SavedState(Parcelable superState) {
            super(superState);
        }
        
        SavedState(Parcel in) {
            super(in);
            // The flag travels as a one-element boolean array. The read order (flag, then float)
            // must match writeToParcel.
            boolean[] flags = new boolean[1];
            in.readBooleanArray(flags);
            scrolling = flags[0];
            scrollOffset = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBooleanArray(new boolean[]{scrolling});
            out.writeFloat(scrollOffset);
        }

        /**
         * The Parcelable framework rebuilds SavedState from a Parcel through this CREATOR.
         */
        public static final Parcelable.Creator<AutoScrollTextView.SavedState> CREATOR = new Parcelable.Creator<AutoScrollTextView.SavedState>() {
            @Override
            public AutoScrollTextView.SavedState createFromParcel(Parcel in) {
                return new AutoScrollTextView.SavedState(in);
            }

            @Override
            public AutoScrollTextView.SavedState[] newArray(int size) {
                return new AutoScrollTextView.SavedState[size];
            }
        };        
    }
}
