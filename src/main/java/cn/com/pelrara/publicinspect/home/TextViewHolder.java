/*
 * Groups the title and subtitle text views of a single list row.
 */
package cn.com.pelrara.publicinspect.home;

import android.widget.TextView;

final class TextViewHolder {

	TextView titleView;
	
	TextView subtitleView;
	
}
