/*
 * Groups the icon, title and detail views of a single list row.
 */
package cn.com.pelrara.publicinspect.home;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {

	ImageView iconView;
	
	TextView titleView;
	
	TextView detailView;
	
}
