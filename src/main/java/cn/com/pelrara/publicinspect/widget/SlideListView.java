/*
 * A two-child sliding container: child 0, the menu, is laid out at x 0, and child 1, the main
 * view, starts at the menu's right edge. The whole group scrolls horizontally. Screen 0 is scrollX
 * 0, and screen 1 is scrollX at two thirds of the menu width. onInterceptTouchEvent takes over a
 * gesture once it moves more than four times the touch slop horizontally. onTouchEvent then drags
 * with scrollBy and, on release, snaps by fling velocity or to the nearer screen. snapToScreen
 * starts the Scroller and records pendingScreen; computeScroll drives each frame and sets
 * currentScreen when the scroll ends. lock() makes both touch methods consume every event.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class SlideListView extends ViewGroup {

    /**
     * 0 is the menu and 1 is the main view. It is changed only when a snap finishes in
     * computeScroll, or directly by openMenu and closeMenu.
     */
    private int currentScreen = 0;

    private Scroller scroller;

    /**
     * -1 means no snap is in flight; snapToScreen sets it and computeScroll commits it and clears
     * it.
     */
    private int pendingScreen = -1;

    /**
     * Shared by both touch methods; onTouchEvent rewrites it on each move, so drag deltas are
     * incremental.
     */
    private float lastX;

    private float lastY;

    /**
     * While true, both touch methods return true at once: the gesture is consumed and nothing
     * scrolls.
     */
    private boolean locked;

    private VelocityTracker velocityTracker;

    /**
     * True from ACTION_DOWN until the first horizontal drag or ACTION_UP, so the child's long
     * press is cancelled only once per gesture.
     */
    private boolean pendingLongPress;

    private static final int TOUCH_STATE_REST = 0;

    private static final int TOUCH_STATE_SCROLLING = 1;

    public int dragState = TOUCH_STATE_REST;

    /**
     * The platform slop in pixels; the drag test uses four times this value.
     */
    private int touchSlop;

    public SlideListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.scroller = new Scroller(getContext());
        this.currentScreen = 0;
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public SlideListView(Context context)
    {
        this(context, null, 0);
    }

    public SlideListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private LoadStateListener slideListener;

    public void setSlideListener(LoadStateListener listener)
    {
        this.slideListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measureViews measures both children with this view's own specs, so each child may be as
        // wide as this view.
        measureViews(widthMeasureSpec, heightMeasureSpec);
    }

    public void measureViews(int widthMeasureSpec, int heightMeasureSpec)
    {
        View menuView = getChildAt(0);
        menuView.measure(widthMeasureSpec, heightMeasureSpec);
        View mainView = getChildAt(1);
        int menuParamsWidth = menuView.getLayoutParams().width;
        int mainParamsWidth = mainView.getLeft() + mainView.getRight();
        int mainWidthMeasureSpec = widthMeasureSpec;
        mainView.measure(mainWidthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Exactly two children are required, one menu and one main view.
        if (getChildCount() != 2)
        {
            throw new IllegalStateException("The childCount of SlidingMenu must be 2");
        }
        View menuView = getChildAt(0);
        int menuWidth = menuView.getMeasuredWidth();
        menuView.layout(0, 0, menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        View mainView = getChildAt(1);
        int mainWidth = mainView.getMeasuredWidth();
        int mainRight = menuWidth + mainWidth;
        int mainLeft = menuWidth;
        int mainHeight = getWidth();
        int measuredHeight = getHeight();
        // Example: with a 300 px menu and a 720 px main view, the main view spans 300..1020, so at
        // scrollX 200 the last 100 px of the menu stay visible.
        mainView.layout(mainLeft, 0, mainRight, mainView.getMeasuredHeight());
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // A clickable child consumes ACTION_DOWN, so the later events of the gesture still pass
        // through onInterceptTouchEvent, where a drag can be taken over.
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            child.setFocusable(true);
            child.setClickable(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        boolean intercept;
        if (locked)
        {
            intercept = true;
        } else
        {
            View menuView = getChildAt(0);
            // While the menu is current and scrollX is left of the menu's right edge, events go to
            // the children untouched. Since screen 0 sits at scrollX 0, a drag can only start from
            // screen 1.
            if ((getScrollX() < menuView.getRight()) && (currentScreen == 0))
            {
                intercept = false;
            } else
            {
                int action = event.getAction();
                // Once a drag is in progress, moves are taken without being tested again.
                if ((action == MotionEvent.ACTION_MOVE) && (dragState != TOUCH_STATE_REST))
                {
                    intercept = true;
                } else
                {
                    float x = event.getX();
                    float y = event.getY();
                    switch (action)
                    {
                    case MotionEvent.ACTION_DOWN:
                        this.lastX = x;
                        this.lastY = y;
                        this.pendingLongPress = true;
                        // A touch that lands while a snap is still animating counts as scrolling
                        // at once, so the gesture is taken from the children.
                        dragState = this.scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        disableDrawingCache();
                        dragState = TOUCH_STATE_REST;
                        this.pendingLongPress = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int deltaX = (int) Math.abs(x - this.lastX);
                        int deltaY = (int) Math.abs(y - this.lastY);
                        // Example: with a slop of 16 px, the finger must move more than 64 px
                        // horizontally.
                        boolean xMoved = deltaX > (4 * touchSlop);
                        if (xMoved)
                        {
                            this.dragState = TOUCH_STATE_SCROLLING;
                            enableDrawingCache();
                            if (this.pendingLongPress)
                            {
                                this.pendingLongPress = false;
                                // Indexes children by currentScreen, so on screen 1 the main
                                // view's long press is cancelled.
                                View child = getChildAt(this.currentScreen);
                                child.cancelLongPress();
                            }
                        }
                        break;
                    }
                    // Returning true sends the rest of the gesture to onTouchEvent and a cancel to
                    // the child.
                    intercept = dragState != TOUCH_STATE_REST;
                }
            }
        }
        return intercept;
    }

    private void enableDrawingCache()
    {
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            getChildAt(i).setDrawingCacheEnabled(true);
        }
    }

    private void disableDrawingCache()
    {
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            getChildAt(i).setDrawingCacheEnabled(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handle;
        if (locked)
        {
            handle = true;
        } else
        {
            View menuView = getChildAt(0);
            if ((getScrollX() < menuView.getRight()) && (currentScreen == 0))
            {
                handle = false;
            } else
            {
                // Created on demand and recycled on an ACTION_UP that ends a drag.
                if (velocityTracker == null)
                {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                final int action = event.getAction();
                final float x = event.getX();
                switch (action)
                {
                case MotionEvent.ACTION_DOWN:
                    // Touching during a snap stops the scroll where it is.
                    if (!this.scroller.isFinished())
                    {
                        this.scroller.abortAnimation();
                    }
                    this.lastX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.dragState == TOUCH_STATE_SCROLLING)
                    {
                        // Positive when the finger moves left, which scrolls toward the main view.
                        int deltaX = (int) (this.lastX - x);
                        this.lastX = x;
                        if (deltaX < 0)
                        {
                            // A move that would go below scrollX 0 is dropped rather than clamped:
                            // at scrollX 10, a delta of -15 does not scroll at all.
                            if ((getScrollX() + deltaX) >= 0)
                            {
                                scrollBy(deltaX, 0);
                                LoadStateListener listener = slideListener;
                            }
                        } else if (deltaX > 0)
                        {
                            // Example: with a 300 px menu, main right edge 1020 and width 720, at
                            // scrollX 0 this is 1020 - 0 - 200 - 720 = 100, so the drag stops at
                            // scrollX 200, the screen-1 position.
                            int availableToScroll = getChildAt(1).getRight() - this.getScrollX() - getChildAt(0).getRight() * 2 / 3 - getWidth();
                            if (0 < availableToScroll)
                            {
                                scrollBy(Math.min(availableToScroll, deltaX), 0);
                                LoadStateListener listener = slideListener;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (this.dragState == TOUCH_STATE_SCROLLING)
                    {
                        final VelocityTracker velocityTracker = this.velocityTracker;
                        // Units are pixels per second, so the ±1000 checks below mean 1000 px/s.
                        velocityTracker.computeCurrentVelocity(1000);
                        int velocityX = (int) velocityTracker.getXVelocity();
                        // A fast fling to the right from the main view opens the menu, and a fast
                        // fling to the left from the menu shows the main view.
                        if ((velocityX > 1000) && (this.currentScreen == 1))
                        {
                            this.snapToScreen(0);
                        } else if ((velocityX < -1000) && (currentScreen == 0))
                        {
                            this.snapToScreen(1);
                        } else if (getScrollX() > 0)
                        {
                            int width = getChildAt(0).getWidth();
                            // The nearer screen wins: below half the menu width the menu opens,
                            // from there on the main view shows. With scrollX 0 this branch is
                            // skipped and no snap starts.
                            int whichScreen = (this.getScrollX() + width / 2) / width;
                            // With a 300 px menu, scrollX 140 gives (140 + 150) / 300 = 0 and
                            // scrollX 160 gives 1.
                            this.snapToScreen(whichScreen);
                        }
                        // The tracker is recycled only when a drag ends here; on cancel it is kept
                        // for the next gesture.
                        if (this.velocityTracker != null)
                        {
                            this.velocityTracker.recycle();
                            this.velocityTracker = null;
                        }
                    }
                    this.dragState = TOUCH_STATE_REST;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.dragState = TOUCH_STATE_REST;
                }
                handle = dragState != TOUCH_STATE_REST;
            }
        }
        return handle;
    }

    @Override
    public void computeScroll()
    {
        // Runs every frame while the scroller is active; scrollTo posts an invalidate, which
        // brings the next call.
        if (this.scroller.computeScrollOffset())
        {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
        } else if (this.pendingScreen != -1)
        {
            // The pending screen becomes current only once the animation is done, clamped to the
            // child range.
            this.currentScreen = Math.max(0, Math.min(this.pendingScreen, getChildCount() - 1));
            this.pendingScreen = -1;
            disableDrawingCache();
        }
    }

    @Override
    public void scrollTo(int x, int y)
    {
        super.scrollTo(x, y);
        // The posted invalidate keeps computeScroll firing until the Scroller finishes.
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        final int scrollX = this.getScrollX();
        super.dispatchDraw(canvas);
        canvas.translate(scrollX, 0);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction)
    {
        boolean handle;
        // D-pad left and right move one screen when there is one in that direction; otherwise the
        // default handling applies.
        if (direction == View.FOCUS_LEFT)
        {
            if (getCurrentScreen() > 0)
            {
                snapToScreen(getCurrentScreen() - 1);
                handle = true;
            } else
            {
                handle = super.dispatchUnhandledMove(focused, direction);
            }
        } else if (direction == View.FOCUS_RIGHT)
        {
            if (getCurrentScreen() < (getChildCount() - 1))
            {
                snapToScreen(getCurrentScreen() + 1);
                handle = true;
            } else
            {
                handle = super.dispatchUnhandledMove(focused, direction);
            }
        } else
        {
            handle = super.dispatchUnhandledMove(focused, direction);
        }
        return handle;
    }

    private void snapToScreen(int whichScreen)
    {
        enableDrawingCache();
        // With two children the target is clamped to 0 or 1.
        int newWhichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        boolean changingScreens = newWhichScreen != currentScreen;
        this.pendingScreen = newWhichScreen;
        View focusedChild = getFocusedChild();
        // Focus is cleared only when the focused child is the screen being left.
        if (focusedChild != null && changingScreens && focusedChild == getChildAt(this.currentScreen))
        {
            focusedChild.clearFocus();
        }
        // Screen 0 targets 0, and screen 1 targets the menu width before the two-thirds adjustment
        // below.
        int newX = newWhichScreen * getChildAt(0).getWidth();
        int delta = newX - getScrollX();
        // A snap to screen 1 ends at two thirds of the menu width, e.g. 200 for a 300 px menu;
        // a snap to screen 0 ends at 0.
        if (newWhichScreen == 1)
        {
            delta = newX * 2 / 3 - getScrollX();
        }
        // The duration in milliseconds is twice the distance: a 200 px snap takes 400 ms.
        this.scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        invalidate();
        // The listener hears about the target as the snap starts, even if that screen is already
        // current.
        if (newWhichScreen == 1 && slideListener != null)
        {
            slideListener.onLoadStart();
        } else if (newWhichScreen == 0 && slideListener != null)
        {
            slideListener.onLoadEnd();
        }
    }

    public int getCurrentScreen()
    {
        return this.currentScreen;
    }

    public boolean isMainScreenShowing()
    {
        return this.currentScreen == 1;
    }

    public void openMenu()
    {
        // Setting currentScreen first means snapToScreen sees no change of screen, so focus is not
        // cleared; the snap still runs and commits the same value.
        this.currentScreen = 0;
        this.snapToScreen(this.currentScreen);
    }

    public void closeMenu()
    {
        // Snapping to screen 1 uses the two-thirds target, so the view ends at
        // scrollX 200 for a 300 px menu.
        this.currentScreen = 1;
        // As in openMenu, the early assignment keeps snapToScreen from clearing focus.
        this.snapToScreen(this.currentScreen);
    }

    public void unlock()
    {
        locked = false;
    }

    public void lock()
    {
        locked = true;
    }
}
