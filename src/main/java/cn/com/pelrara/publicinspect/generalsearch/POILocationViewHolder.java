/*
 * Holds a POI location row's name and address text views, plus a reference to its owning adapter.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.widget.TextView;

final class POILocationViewHolder
{

    POILocationViewHolder(POILocationAdapter poilocationadapter)
    {
        adapter = poilocationadapter;
    }

    TextView addressText;
    final POILocationAdapter adapter;
    TextView nameText;
}
