/*
 * Vertical layout holding a ListView with a ProgressBar below it, loading more items as the user
 * scrolls to the end. When the last row becomes visible and no load is running, a StepLoadTask
 * starts; it calls the StepLoadEvents hooks and refreshes the list's adapter. No load starts while
 * the adapter's item count equals totalNum or totalNum is not positive.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 分步加载列表
 */
public class StepLoadListView extends LinearLayout {

    StepLoadEvents stepLoadEvents;

    ListView listView;
    ProgressBar progressBar;

    /**
     * Expected total item count; the default -1, or any value of 0 or less, disables loading on
     * scroll.
     */
    int totalNum = -1;
    int lastVisible;
    boolean loading = false;

    /**
     * The first onScroll callback is ignored, whatever positions it reports.
     */
    boolean ignoreFirstScroll = true;

    public StepLoadListView(Context context) {
        super(context);

        initView(context);
    }

    public StepLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        listView = new ListView(context);
        // Weight 1 lets the list take the remaining height, keeping the progress bar visible below
        // it.
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
        // A cache color hint of 0 (transparent) keeps the list's background visible while
        // scrolling.
        listView.setCacheColorHint(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (ignoreFirstScroll) {
                    ignoreFirstScroll = false;
                    return;
                }
                if (totalNum > 0 && totalItemCount != totalNum) {
                    // Records how many rows are passed through to the bottom edge of the view.
                    lastVisible = firstVisibleItem + visibleItemCount;
                    // loading is set in the task's onPreExecute, which runs inside execute, so the
                    // next onScroll already sees it.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && !loading) {
                        // loadItems receives totalItemCount + 1 as its page argument, e.g. 21 when
                        // 20 items are listed, with a page size of 10.
                        new StepLoadTask(StepLoadListView.this, totalItemCount + 1).execute(0);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
        });

        addView(listView);

        progressBar = new ProgressBar(context);
        // Hidden until a StepLoadTask shows it in onPreExecute.
        progressBar.setVisibility(View.GONE);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(progressBar);

        // No dividers and a transparent selector, so rows show no separators or press highlight.
        listView.setDivider(null);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setStepLoadEvents(StepLoadEvents stepLoadEvents) {
        this.stepLoadEvents = stepLoadEvents;
    }

    public ListView getListView() {
        return listView;
    }
}
