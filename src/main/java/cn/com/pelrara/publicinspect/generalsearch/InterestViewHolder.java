/*
 * Groups the views of one interest-list row for NearBySearchActivity.ShowInterestAdapter; the
 * package-private view fields start null and are set from outside this class.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//外观视图对象
final class InterestViewHolder {
        TextView nameText;
        TextView distanceText;
        ImageView icon;
        LinearLayout topLayout;
        LinearLayout bottomLayout;
        ImageView arrowIcon;
        ImageView expandIcon;

        InterestViewHolder(NearBySearchActivity.ShowInterestAdapter adapter){
            this.adapter = adapter;
        }

        final NearBySearchActivity.ShowInterestAdapter adapter;
}
