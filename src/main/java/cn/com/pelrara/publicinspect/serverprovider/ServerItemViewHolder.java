/*
 * Keeps the three TextViews of one inflated row so that ServerItemListAdapter can refill a
 * recycled view without calling findViewById again.
 */
package cn.com.pelrara.publicinspect.serverprovider;

import android.widget.TextView;

final class ServerItemViewHolder
{
    final ServerItemListAdapter adapter;
    
    ServerItemViewHolder(ServerItemListAdapter adapter)
    {
        this.adapter = adapter;
    }

    TextView nameView;
    TextView addressView;
    TextView contentView;
}
