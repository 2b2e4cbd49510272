/*
 * Handles the result message of a praise request for one list row. A what of 0 shows a failure
 * toast. A what of 1 shows a success toast, raises the shown praise count by one, disables both
 * praise and trample controls and switches the icons to the praised state. Any other what value
 * only reaches the base handler.
 */
package cn.com.pelrara.publicinspect.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.R;

// 点赞结果消息处理
final class PraiseHandler extends Handler {
	final BMServiceChildListActivity activity;
	final InspectOverlayItem poiItem;
	final ViewHolder holder;

	PraiseHandler(BMServiceChildListActivity activity, InspectOverlayItem poiItem, ViewHolder holder) {
		super();
		this.activity = activity;
		this.poiItem = poiItem;
		this.holder = holder;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(activity,
					"点赞失败！", Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:
			Toast.makeText(activity, "赞+1",
					Toast.LENGTH_SHORT).show();
			// The text is built from the priority read before adjustCount runs, so a priority of 4
			// displays (5).
			String praiseCount = String.format("(%d)",
					(poiItem.getPriority() + 1));
			poiItem.adjustCount(1);
			holder.praiseCount.setText(praiseCount);
			holder.trampleCount.setClickable(false);
			holder.praiseCount.setClickable(false);
			holder.praiseLayout.setClickable(false);
			holder.trampleLayout.setClickable(false);
			holder.praiseIcon.setBackground(null);
			holder.praiseIcon
					.setBackgroundResource(R.drawable.good_clicked);
			holder.trampleIcon.setBackground(null);
			holder.trampleIcon
					.setBackgroundResource(R.drawable.bad_normal);
			break;
		}
		super.handleMessage(msg);
	}
}
