package cn.com.pelrara.publicinspect.mycase;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.widget.XGridView;

/**
 * Caches the views of one case row in MyCaseListAdapter. While an upload runs,
 * ReportConfirmListener hides submitButton, deleteButton and statusText on it and shows
 * progressText. The adapter reference ties the holder to the list that owns it.
 */
final class MyCaseViewHolder {
    TextView title;
    TextView date;
    TextView address;
    ImageView statusIcon;
    TextView statusText;
    TextView progressText;
    ImageView arrowIcon;
    LinearLayout bottomPanel;
    ImageView shareIcon;
    Button submitButton;
    Button deleteButton;
    Button evaluateButton;
    Button moreButton;
    StarRatingView ratingView;
    LinearLayout detailPanel;
    TextView content;
    TextView hint;
    LinearLayout photoPanel;
    ImageView photo;
    XGridView photoGrid;
    ImageView avatar;
    final MyCaseListAdapter adapter;

    MyCaseViewHolder(MyCaseListAdapter myCaseListAdapter) {
        this.adapter = myCaseListAdapter;
    }
}
