/*
 * Holds one nearby-case row's text, icon, layout and grid views together with its owning adaptor.
 * VoteHandler reaches the vote views through it to change count text, clickability and icons.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.widget.XGridView;

final class NearbyCaseViewHolder
{

    NearbyCaseViewHolder(NearbyCaseAdaptor nearbycaseadaptor)
    {
        adaptor = nearbycaseadaptor;
    }

    TextView addressText;
    TextView badCountText;
    ImageView badIcon;
    LinearLayout badLayout;
    /**
     * The owning adaptor is set once at construction; every view field starts null until assigned.
     */
    final NearbyCaseAdaptor adaptor;
    TextView detailText;
    ImageView detailIcon;
    TextView goodCountText;
    ImageView goodIcon;
    LinearLayout goodLayout;
    XGridView imageGrid;
    LinearLayout mediaLayout;
    ImageView photoIcon;
    ImageView statusIcon;
    RelativeLayout footer;
    TextView timeText;
    TextView titleText;
    TextView typeText;
}
