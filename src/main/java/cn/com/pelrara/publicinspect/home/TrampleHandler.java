/*
 * Handles the result message of a trample request for one list row. A what of 0 shows a failure
 * toast. A what of 1 shows a success toast, raises the shown trample count by one, disables both
 * vote controls and switches the icons to the trampled state. Any other what value only reaches
 * the base handler.
 */
package cn.com.pelrara.publicinspect.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.R;

// 点踩结果消息处理
final class TrampleHandler extends Handler {
	final BMServiceChildListActivity activity;
	final InspectOverlayItem poiItem;
	final ViewHolder holder;

	TrampleHandler(BMServiceChildListActivity activity, InspectOverlayItem poiItem, ViewHolder holder) {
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
					"点踩失败！", Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:
			Toast.makeText(activity, "踩+1",
					Toast.LENGTH_SHORT).show();
			// The text comes from the flag read before adjustCount runs, so a flag of 2 displays
			// (3).
			String trampleCount = String.format("(%d)",
					(poiItem.getFlag() + 1));
			poiItem.adjustCount(-1);
			holder.trampleCount.setText(trampleCount);
			holder.trampleCount.setClickable(false);
			holder.praiseCount.setClickable(false);
			holder.praiseLayout.setClickable(false);
			holder.trampleLayout.setClickable(false);
			holder.praiseIcon.setBackground(null);
			holder.praiseIcon
					.setBackgroundResource(R.drawable.good_normal);
			holder.trampleIcon.setBackground(null);
			holder.trampleIcon
					.setBackgroundResource(R.drawable.bad_clicked);
			break;
		}
		super.handleMessage(msg);
	}
}
