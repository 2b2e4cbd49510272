/*
 * Feeds the notice list: each row is inflated from the item layout once, its child views are
 * cached in a NoticeViewHolder stored as the row's tag, and on reuse only the title text is
 * rebound from the Notice at that position.
 */
package cn.com.pelrara.publicinspect.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.List;

class NoticeAdapter extends BaseAdapter {
    final NoticeListActivity activity;
    private List items;
    private Context context;

    public NoticeAdapter(NoticeListActivity activity, List items, Context context) {
        this.activity = activity;
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so getItem and getView are not called for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        NoticeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_notice_listview_item, null);
            holder = new NoticeViewHolder(this);
            holder.noticeLayout = (RelativeLayout) (convertView.findViewById(R.id.rl_notice));
            holder.noticeText = (TextView) convertView.findViewById(R.id.tv_notice);
            convertView.setTag(holder);
        } else {
            // Recycled rows already carry their holder from the first inflation, so the
            // findViewById lookups are skipped.
            holder = (NoticeViewHolder) convertView.getTag();
        }

        // Items are cast to Notice, so the list must contain only Notice objects.
        Notice notice = (Notice) items.get(pos);
        holder.noticeText.setText(notice.getTitle());
        return convertView;
    }

}
