/*
 * Adapts a section's list of SearchItem objects to rows of search_list_item, each showing only the
 * item's text. It reuses row views through a view holder stored in the view's tag. Taps on a row's
 * text go to the SearchItemListener set through setiSeachClick.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.List;

/**
 * search项的adapter
 */
public class SearchItemsAdapter extends ArrayAdapter {
    // 该列表提供了search的返回结果
    private List items;
    SearchItemListener clickListener;

    public SearchItemsAdapter(Context context, int textViewResourceId,
                              List items) {
        super(context, textViewResourceId, items);
        this.items = items;
    }

    public void setiSeachClick(SearchItemListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        // The count and items come from the held list reference, not from ArrayAdapter's own
        // storage.
        return items.size();
    }

    @Override
    public SearchItem getItem(int position) {
        return (SearchItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 每隔item的显示，这里仅仅普通了显示单一的text表示
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and stores its holder in the tag; a recycled row takes the
        // holder back from the tag.
        SearchItemViewHolder holder = null;
        if (convertView == null) {
            holder = new SearchItemViewHolder(this);
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.search_list_item, null);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.search_lits_item1);
            convertView.setTag(holder);
        } else {
            holder = (SearchItemViewHolder) convertView.getTag();
        }

        final SearchItem item = (SearchItem) items.get(position);
        if (item != null) {
            holder.textView.setText(item.text);
            holder.textView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after binding
                    // still receives taps.
                    if (clickListener != null) {
                        clickListener.onItemClick(item);
                    }
                }
            });
        } else {
            // A null item clears both the text and the click handler, so a recycled row cannot
            // fire for the item it showed before.
            holder.textView.setText("");
            holder.textView.setOnClickListener(null);
        }
        return convertView;
    }

}
