/*
 * Row view cache for SwitchActivity.MyItemListAdaptor, keeping an ImageView, a TextView and the
 * owning adapter.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemListViewHolder {
    final SwitchActivity.MyItemListAdaptor outer;
    ImageView imageView;
    TextView textView;

    ItemListViewHolder(SwitchActivity.MyItemListAdaptor myItemListAdaptor) {
        outer = myItemListAdaptor;
    }
}
