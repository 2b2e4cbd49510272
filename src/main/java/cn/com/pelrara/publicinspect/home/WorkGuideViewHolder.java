/*
 * Holds the title view of one WorkGuideActivity row and keeps the owning activity.
 */
package cn.com.pelrara.publicinspect.home;

import android.widget.TextView;

final class WorkGuideViewHolder {

	final WorkGuideActivity activity;
	
	WorkGuideViewHolder(WorkGuideActivity wa) {
		activity = wa;
	}
	
	TextView titleView;
	
}
