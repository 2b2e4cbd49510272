/*
 * Row view cache for SearchItemsAdapter, holding one TextView and the owning adapter.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.widget.TextView;

final class SearchItemViewHolder {
    final SearchItemsAdapter outer;
    TextView textView;

    SearchItemViewHolder(SearchItemsAdapter siad) {
        outer = siad;
    }
}
