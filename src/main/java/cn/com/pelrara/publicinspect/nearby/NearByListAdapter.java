/*
 * Turns NearByCategory objects into rows that show a name, an icon and up to six subtype labels.
 * NearByFragment calls getView directly for each position and adds the rows to a LinearLayout
 * instead of binding this adapter to a list. getItem and getItemId both return the position.
 */
package cn.com.pelrara.publicinspect.nearby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.R;

import java.util.List;

public class NearByListAdapter extends BaseAdapter {

    private final String logTag = "[NearByListAdapter]";

    private BaseFragment fragment;

    private LayoutInflater inflater;
    private List items;

    public NearByListAdapter(BaseFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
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
        NearByCategory category = (NearByCategory) this.items.get(arg0);
        // The row layout has six fixed label slots, and subtype i of the category is written into
        // slot i, so a category may hold at most six subtypes.
        int[] subtypeIds = { R.id.subtype1, R.id.subtype2, R.id.subtype3,
                R.id.subtype4, R.id.subtype5, R.id.subtype6 };
        View listView = this.inflater.inflate(R.layout.near_by_list_item, null);
        NearByListViewHolder listViewHolder = new NearByListViewHolder();
        listViewHolder.nameView = (TextView) listView
                .findViewById(R.id.near_by_left_name);
        listViewHolder.iconView = (ImageView) listView
                .findViewById(R.id.near_by_left_icon);
        // The arrow view is looked up but left as the layout defines it.
        listViewHolder.arrowView = (ImageView) listView
                .findViewById(R.id.near_by_left_arrow);
        listViewHolder.subtypeViews = new TextView[subtypeIds.length];
        for (int i = 0; i < subtypeIds.length; i++) {
            listViewHolder.subtypeViews[i] = (TextView) listView
                    .findViewById(subtypeIds[i]);
        }

        listViewHolder.nameView.setText(category.getName());
        listViewHolder.iconView.setImageResource(category.getIconRes());

        List subtypes = category.getSubtypes();

        // With no subtype list, all six slots keep their layout text; with fewer than six
        // subtypes, the remaining slots keep theirs too.
        if (subtypes != null) {
            for (int i = 0; i < subtypes.size(); i++) {
                NearBySubtype subtype = (NearBySubtype) subtypes.get(i);
                listViewHolder.subtypeViews[i].setText(subtype.getName());
            }
        }

        return listView;
    }

}
