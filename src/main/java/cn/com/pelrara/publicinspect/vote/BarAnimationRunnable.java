/*
 * Animates the result bars of a SingleVoteWidget on a background thread. About every 100 ms it
 * widens each bar by one pixel, until the bar reaches its share of the widget's listItemWidth. The
 * real layout change is posted to each bar's UI thread. Bars are read from barLayouts by the same
 * index as the adapter's items, so getView must already have created the rows.
 */
package cn.com.pelrara.publicinspect.vote;

import android.widget.LinearLayout;

final class BarAnimationRunnable implements Runnable {
    
    final SingleVoteWidget.VoteListAdapter adapter;
    
    BarAnimationRunnable(SingleVoteWidget.VoteListAdapter votelistadapter) {
        adapter = votelistadapter;
    }
    
    @Override
    public final void run() {
        // There is one step per pixel of listItemWidth, so the run takes listItemWidth × 100 ms
        // whatever the counts are. A width of 0 runs no steps at all.
        for (int step = 0; step < adapter.widget.listItemWidth; step++) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
            for (int i = 0; i < adapter.items.size(); i++) {
                if (i < adapter.widget.barLayouts.size()) {
                    LinearLayout linearlayout = (LinearLayout)adapter.widget.barLayouts.get(i);
                    VoteEntry voteitem = (VoteEntry)adapter.items.get(i);
                    // This is the target width for the item, for example 200 × (3 / 12) = 50. With
                    // a total of 0 the double division gives NaN, and the cast turns that into 0.
                    int k =
                            (int)(adapter.widget.listItemWidth * (1.0 * voteitem.getCount() / adapter
                                    .getVoteCount()));
                    // Once step passes the target, nothing more is posted, so that bar stays at
                    // its last width.
                    if (step <= k) {
                        final LinearLayout bar = linearlayout;
                        final LinearLayout.LayoutParams layoutparams =
                                new LinearLayout.LayoutParams(step, 0xffffffff);
                        // The views are changed on the UI thread through post, because this loop
                        // runs on a worker thread.
                        bar.post(new Runnable() {
                            @Override
                            public void run() {
                                bar.setLayoutParams(layoutparams);
                                adapter.widget.adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    }
}
