/*
 * Turns NearByGridItem objects into grid cells that open a web page. Each cell shows the item's
 * title and icon. Tapping the cell's top view starts WebViewActivity with the item's title and URL
 * as extras. getItem and getItemId both return the position rather than the item.
 */
package cn.com.pelrara.publicinspect.nearby;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.classification.WebViewActivity;

import java.util.List;

public class NearByGridAdapter extends BaseAdapter {

    private final String logTag = "[NearByGridAdapter]";

    BaseFragment fragment;

    private LayoutInflater inflater;
    private List items;

    public NearByGridAdapter(BaseFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
        // The inflater comes from the fragment's main activity, so that activity must be available
        // when the adapter is constructed.
        this.inflater = LayoutInflater.from(this.fragment.getMainActivity());
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        final NearByGridItem item = (NearByGridItem) this.items.get(arg0);
        // A new cell is inflated on every call and the recycled view is ignored, so the holder
        // only groups the lookups for this one cell.
        View listView = this.inflater.inflate(R.layout.near_by_grid_item, null);
        NearByGridViewHolder listViewHolder = new NearByGridViewHolder();
        listViewHolder.nameView = (TextView) listView
                .findViewById(R.id.grid_item_name);
        listViewHolder.iconView = (ImageView) listView
                .findViewById(R.id.grid_item_drawable);
        listViewHolder.topView = (ViewGroup) listView
                .findViewById(R.id.grid_item_top);
        listViewHolder.nameView.setText(item.getTitle());
        listViewHolder.iconView.setImageResource(item.getIconRes());

        listViewHolder.topView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The item reference is final, so this listener can read the title and URL when
                // the cell is tapped; the extras use the keys webTitle and webUrl.
                Intent webIntent = new Intent(fragment.getMainActivity(),
                        WebViewActivity.class);
                webIntent.putExtra("webTitle", item.getTitle());
                webIntent.putExtra("webUrl", item.getUrl());
                fragment.getMainActivity().startActivity(webIntent);
            }
        });

        return listView;
    }

}
