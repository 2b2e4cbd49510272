/*
 * Lists daily traffic records as plain-text rows. Each row is a new TextView showing the day from
 * the activity's showDate, followed by the mobile and Wi-Fi byte counts formatted as sizes.
 */
package cn.com.pelrara.publicinspect.util.monitor;

import android.content.Context;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.List;

public class TrafficAdapter extends BaseAdapter {
    final TrafficStatsActivity activity;
    Context context;
    List records;

    public TrafficAdapter(TrafficStatsActivity activity, Context context, List records) {
        this.activity = activity;
        this.context = context;
        this.records = records;
    }

    /**
     * Only appends to the backing list; the list view shows the new row after the adapter is
     * notified of a data change.
     */
    public void add(TrafficRecord record) {
        records.add(record);
    }

    @Override
    public int getCount() {
        // records must be non-null, because there is no empty fallback here.
        return records.size();
    }

    @Override
    public TrafficRecord getItem(int position) {
        return (TrafficRecord) records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a fresh TextView is built for every row.
        TextView textView = new TextView(context);
        TrafficRecord trafficRecord = getItem(position);
        StringBuilder builder = new StringBuilder();
        // Builds two lines. For daysAgo 1 this gives the yesterday string, then "mobile label: 1.2
        // MB wifi label: 340 KB".
        builder.append(activity.showDate(context, trafficRecord.getDaysAgo())).append("\n").append(context.getString(R.string.mobile_stats)).append(": ")
                .append(Formatter.formatFileSize(context, trafficRecord.getMobileBytes())).append(" ").append(context.getString(R.string.wifi_stats))
                .append(": ").append(Formatter.formatFileSize(context, trafficRecord.getWifiBytes()));
        textView.setText(builder.toString());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setTextColor(activity.getResources().getColor(R.color.black));
        return textView;
    }
}
