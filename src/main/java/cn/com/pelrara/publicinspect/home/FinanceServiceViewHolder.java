/*
 * Keeps the icon and title views of one finance service row together with the owning activity.
 */
package cn.com.pelrara.publicinspect.home;

import android.widget.ImageView;
import android.widget.TextView;

final class FinanceServiceViewHolder
{

	FinanceServiceViewHolder(FinanceServiceActivity financeserviceactivity)
	{
		activity = financeserviceactivity;
	}

	ImageView icon;
	TextView title;
	final FinanceServiceActivity activity;
}
