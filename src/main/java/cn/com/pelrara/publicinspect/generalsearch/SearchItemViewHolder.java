package cn.com.pelrara.publicinspect.generalsearch;

import android.widget.TextView;

final class SearchItemViewHolder {
    /**
     * Holds the text view of one SearchItemsAdapter row for reuse.
     */
    final GeneralSearchFragment$SearchItemsAdapter outer;
    TextView textView;

    SearchItemViewHolder(GeneralSearchFragment$SearchItemsAdapter siad) {
        outer = siad;
    }
}
