/*
 * Groups the name view, the icon view and the clickable top view of one grid cell.
 */
package cn.com.pelrara.publicinspect.nearby;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class NearByGridViewHolder {

    TextView nameView;
    ImageView iconView;
    ViewGroup topView;

}
