package cn.com.pelrara.publicinspect.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;

// 点踩结果消息处理
final class TrampleHandler extends Handler {
	final BMServiceChildListActivity$HotListAdapter$3 owner;

	TrampleHandler(BMServiceChildListActivity$HotListAdapter$3 hotListAdapter$3) {
		super();
		owner = hotListAdapter$3;
	}

	/**
	 * what 0 means failure and 1 means success. Any other value does nothing here.
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(owner.adapter.activity,
					"点踩失败！", Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:
			Toast.makeText(owner.adapter.activity, "踩+1",
					Toast.LENGTH_SHORT).show();
			// The text is built from the trample count before adjustCount(-1) runs. A count of 2
			// shows "(3)".
			String trampleCount = String.format("(%d)",
					(owner.poiItem.getTrampleCount() + 1));
			owner.poiItem.adjustCount(-1);
			owner.holder.trampleCount.setText(trampleCount);
			// Disables both vote controls in the row, as the praise handler does.
			owner.holder.trampleCount.setClickable(false);
			owner.holder.praiseCount.setClickable(false);
			owner.holder.praiseLayout.setClickable(false);
			owner.holder.trampleLayout.setClickable(false);
			owner.holder.praiseIcon.setBackground(null);
			owner.holder.praiseIcon
					.setBackgroundResource(R.drawable.good_normal);
			owner.holder.trampleIcon.setBackground(null);
			owner.holder.trampleIcon
					.setBackgroundResource(R.drawable.bad_clicked);
			break;
		}
		super.handleMessage(msg);
	}
}
