/*
 * Holder for the text, button and image views of one hot-point list row, together with the list
 * activity that owns the row. The constructor sets only the activity, so the view fields stay null
 * until they are assigned.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * listview的条目
 */
final class HotListViewHolder
{
    TextView addressView;
    TextView dateView;
    TextView titleView;
    Button editButton;
    Button deleteButton;
    TextView countView;
    ImageView photoView;
    final HotVerifyListActivity hostActivity;

    HotListViewHolder(final HotVerifyListActivity hotVerifyListActivity)
    {
        hostActivity = hotVerifyListActivity;
    }
}
