/*
 * A horizontal pager whose pages sit in a LinearLayout inside a HorizontalScrollView, within an
 * inflated layout as wide as the screen. Touches land on a mask view, which forwards each event to
 * the scroll view so it follows the finger. On finger-up, a swipe longer than an eighth of the
 * mask width moves one page. The scroll then snaps to the left edge of the current page. The
 * listener sees the old and new index before currentPage changes. setCurrentPage jumps without
 * notifying anyone, and setScrollState(false) makes the mask swallow touches.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;

public class HorizontalPager extends FrameLayout {

    /** 页面切换监听 */
    public interface OnPageChangeListener extends Marker {
        void onPageChange(int oldPage, int newPage);
    }

    /**
     * Holds the pages in order; currentPage indexes its children.
     */
    LinearLayout pager;
    HorizontalScrollView scrollView;
    /**
     * Index of the page the scroll is snapped to.
     */
    int currentPage = 0;
    OnPageChangeListener pageChangeListener;
    /** false时不随手指翻页，只由setCurrentPage翻页 */
    private boolean scrollable = true;
    private View scrollMask;
    private View contentView;

    public HorizontalPager(Context context)
    {
        super(context);
        initView();
    }

    public HorizontalPager(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    public HorizontalPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView()
    {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.horizontalpager, null);
        // The content is as wide as the screen width reported by the app and is centered in this
        // frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(PublicInspectApp.getScreenWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        super.addView(contentView, params);
        pager = (LinearLayout) contentView.findViewById(R.id.pager_pager);
        scrollView = (HorizontalScrollView) contentView.findViewById(R.id.pager_scroll);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollMask = contentView.findViewById(R.id.pager_scrollmask);
        this.currentPage = 0;
        scrollMask.setOnTouchListener(new OnTouchListener()
        {

            private float lastX;

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (!scrollable)
                {
                    // Consuming the event without forwarding it keeps the scroll view still.
                    return true;
                }
                // Forwarded first so the scroll view tracks the finger; its result becomes this
                // listener's return value.
                boolean result = scrollView.dispatchTouchEvent(event);
                switch (event.getAction())
                {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    float delta = event.getX() - lastX;
                    // The threshold uses integer division: a 720 px mask gives 90, so a 100 px
                    // swipe turns the page and an 80 px swipe does not.
                    if (Math.abs(delta) > v.getWidth() / 8)
                    {
                        int direction = 1;
                        // A finger moving right (positive delta) goes back one page; moving left
                        // goes forward.
                        if (delta > 0)
                        {
                            direction = -1;
                        }
                        // Clamped to [0, childCount - 1]: on the last of 3 pages a forward swipe
                        // gives min(3, 2) = 2, so the page does not change and the listener is not
                        // called.
                        int newPage = Math.max(0, Math.min(currentPage + direction, pager.getChildCount() - 1));
                        if (currentPage != newPage)
                        {
                            if (pageChangeListener != null)
                            {
                                OnPageChangeListener listener = pageChangeListener;
                                int oldPage = currentPage;
                                // Called while currentPage still holds the old index.
                                listener.onPageChange(oldPage, newPage);
                            }
                            currentPage = newPage;
                        }
                    }
                    // Runs on every finger-up, including swipes under the threshold, so a short
                    // drag springs back to the current page.
                    scrollView.smoothScrollTo(pager.getChildAt(currentPage).getLeft(), 0);
                    break;
                }
                return result;
            }

        });
    }

    public void addPageView(View view, LinearLayout.LayoutParams params)
    {
        pager.addView(view, params);
        ViewGroup.LayoutParams maskParms = scrollMask.getLayoutParams();
        // The mask only grows, to cover the largest page. MATCH_PARENT and WRAP_CONTENT are
        // negative constants, so pages added with them never enlarge it.
        if (maskParms.width < params.width)
        {
            maskParms.width = params.width;
        }
        if (maskParms.height < params.height)
        {
            maskParms.height = params.height;
        }
    }

    public OnPageChangeListener getOnPageChangeListener()
    {
        return pageChangeListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener)
    {
        this.pageChangeListener = listener;
    }

    public void setScrollState(boolean scrollable)
    {
        this.scrollable = scrollable;
    }

    /** 翻到第page页 */
    public void setCurrentPage(int page)
    {
        // The listener is not called here, and page must be an existing index because its child's
        // left edge is read.
        currentPage = page;
        scrollView.smoothScrollTo(pager.getChildAt(page).getLeft(), 0);
    }

    public void removeAllPageView()
    {
        OnPageChangeListener listenerCache = this.pageChangeListener;
        int pageCache = this.currentPage;
        // The view scrolls back to the first page, if there is one, before the pages are
        // removed. The index is reset to match.
        if (this.pager.getChildCount() > 0)
        {
            this.scrollView.smoothScrollTo(pager.getChildAt(0).getLeft(), 0);
        }
        this.currentPage = 0;
        // Removing from the last index down keeps the remaining indexes valid while the loop runs.
        for (int i = this.pager.getChildCount() - 1; i >= 0; i--)
        {
            this.pager.removeViewAt(i);
        }
    }
}
