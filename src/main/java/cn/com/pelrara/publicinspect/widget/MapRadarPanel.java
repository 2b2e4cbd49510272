/*
 * A panel with a radar board, a pointer image, a tip label and a public radarLayout frame into
 * which MapRadarPoint children are placed. startRadarAnim shows the pointer and runs an animation
 * loaded from resources with a linear interpolator. stopRadarAnim hides the pointer and clears its
 * animation. removeMapRadaroint removes only the point children. getScale relates the board's
 * measured height to the search diameter set through setSearchRadius.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.radar.MapRadarPoint;

public class MapRadarPanel extends LinearLayout {

    private final String tag = "[MapRadarPanel]";

    private ImageView pointerView;

    private TextView tipsView;

    private LinearLayout panelView;

    /**
     * Public so callers can add MapRadarPoint views to it directly; removeMapRadaroint later
     * removes them.
     */
    public FrameLayout radarLayout;

    private Animation radarAnimation;

    private ImageView boardView;

    /**
     * Stays 0 until setSearchRadius is called; getScale divides by twice this value.
     */
    private int searchRadius = 0;

    public MapRadarPanel(Context context)
    {
        super(context);
        initView(context);
    }

    public MapRadarPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        panelView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.map_radar_panel, null);
        pointerView = (ImageView) panelView.findViewById(R.id.map_radar_imageview_pointer);
        tipsView = (TextView) panelView.findViewById(R.id.map_radar_tips);
        radarLayout = (FrameLayout) panelView.findViewById(R.id.map_radar_layout_bg);
        boardView = (ImageView) panelView.findViewById(R.id.map_radar_imageview_board);
        radarAnimation = AnimationUtils.loadAnimation(context, R.anim.map_radar_pointer);
        LinearInterpolator lir = new LinearInterpolator();
        // Replaces whatever interpolator the animation resource sets, so the animation runs at a
        // constant rate.
        radarAnimation.setInterpolator(lir);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The inflated layout was detached until now, when it is added to fill this panel.
        this.addView(panelView, params);
    }

    public void removeMapRadaroint()
    {
        // Walks backward so that removing a child does not shift the indexes still to be visited;
        // children that are not MapRadarPoint stay.
        for (int i = radarLayout.getChildCount() - 1; i >= 0; i--)
        {
            View tmp = radarLayout.getChildAt(i);
            if (tmp instanceof MapRadarPoint)
            {
                radarLayout.removeView(tmp);
            }
        }
    }

    public void startRadarAnim()
    {
        LogUtil.logVerbose(tag, "startRadarAnim");
        if (this.radarAnimation != null)
        {
            if (pointerView.getVisibility() != View.VISIBLE)
            {
                pointerView.setVisibility(View.VISIBLE);
            }
            // startAnimation restarts the animation from its beginning if it is already running.
            pointerView.startAnimation(radarAnimation);
        }
    }

    public void stopRadarAnim()
    {
        LogUtil.logVerbose(tag, "stopRadarAnim");
        // GONE rather than INVISIBLE, so the hidden pointer takes no layout space.
        if (pointerView.getVisibility() != View.GONE)
        {
            pointerView.setVisibility(View.GONE);
        }
        pointerView.clearAnimation();
    }

    public void setRadarTip(String message)
    {
        tipsView.setText(message);
    }

    public void setSearchRadius(int radius)
    {
        this.searchRadius = radius;
    }

    /**
     * Reads the measured height, which is 0 until the board has been laid out.
     */
    public int getBoardHeight()
    {
        return boardView.getHeight();
    }

    public double getScale()
    {
        // Example: a board height of 600 and a radius of 1000 give 600 * 0.6746031746031746 / 2000
        // ≈ 0.2024. The division is done in double, so a radius of 0 gives Infinity, or NaN when
        // the board height is also 0.
        return getBoardHeight() * 0.6746031746031746 / (searchRadius * 2);
    }
}
