package cn.com.pelrara.publicinspect.vote;

import android.widget.LinearLayout;

final class VoteBarAnimator implements Runnable {
    VoteBarAnimator(VoteOptionListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        // One step per pixel up to listItemWidth, one every 100 ms, so a 200 px bar takes about 20 s.
        // Each bar stops at its own target width k.
        for (int i = 0; i < adapter.owner.listItemWidth; i++) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            for (int j = 0; j < adapter.options.size(); j++) {
                // barLayouts can hold fewer entries than there are options when fewer rows have been
                // inflated.
                if (j >= adapter.owner.barLayouts.size()) {
                    continue;
                }
                LinearLayout slip = (LinearLayout) adapter.owner.barLayouts.get(j);
                VoteOption option = (VoteOption) adapter.options.get(j);
                int k = (int) (adapter.owner.listItemWidth * (option.getCount() * 1.0D / adapter.getVoteCount()));
                if (i <= k) {
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(i, -1);
                    final LinearLayout target = slip;
                    slip.post(new Runnable() {
                        public void run() {
                            target.setLayoutParams(params);
                            adapter.owner.voteAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    private final VoteOptionListAdapter adapter;
}
