package cn.com.pelrara.publicinspect.nearby;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Groups the icon, name, arrow and subtype label views of one category row.
 */
final class NearByListViewHolder {

    ImageView iconView;
    TextView nameView;
    ImageView arrowView;
    TextView[] subtypeViews;

}
