/*
 * Holds the views GroupInfoActivity looks up in onCreate; the activity and its dialog listeners
 * read them from here when drawing and renaming.
 */
package cn.com.pelrara.publicinspect.im.group;

import android.view.View;
import android.widget.TextView;

final class GroupInfoViews {

    TextView groupNumView;	//讨论组的人数
    TextView groupNameView;	//群名
    TextView ownerView;		//群主名
    View groupNameRow;
    View ownerRow;
    View exitRow;
    TextView exitText;

	GroupInfoViews(GroupInfoActivity groupInfoActivity) {
		activity = groupInfoActivity;
	}

	final GroupInfoActivity activity;
}
