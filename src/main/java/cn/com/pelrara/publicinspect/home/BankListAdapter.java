/*
 * Adapter that feeds a ListView of FinanceServiceItem rows. It keeps the list it is given and
 * returns the list's size and entries by position. It builds each row from the
 * finance_bank_list_item layout, filling in the item's icon and name. A view holder stored in each
 * row's tag lets recycled rows skip inflation and view lookups.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;
import java.util.List;

class BankListAdapter extends BaseAdapter {
    final FinanceServiceActivity host;
    private List items;
    private LayoutInflater inflater;

    public BankListAdapter(FinanceServiceActivity activity, Context context,
            ArrayList bankItems) {
        super();
        this.host = activity;
        this.items = bankItems;
        this.inflater = LayoutInflater.from(context);
    }

    public List getDataList() {
        return items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FinanceServiceViewHolder viewHolder;
        // A null convertView means no recycled row is available. In that case the layout is
        // inflated once, and its icon and title views are stored in a holder set as the row's tag.
        // The else branch reads that holder back.
        if (convertView == null) {
            viewHolder = new FinanceServiceViewHolder(this.host);
            convertView = inflater.inflate(R.layout.finance_bank_list_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.finance_bank_icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.finace_bank_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FinanceServiceViewHolder) convertView.getTag();
        }

        // getId supplies the resource used as the icon background. FinanceServiceActivity builds
        // each item with a drawable resource as its second constructor argument.
        viewHolder.icon.setBackgroundResource(((FinanceServiceItem) this.items.get(position))
                .getId());
        viewHolder.title.setText(((FinanceServiceItem) this.items.get(position)).getName());
        return convertView;
    }
}
