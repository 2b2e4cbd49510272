package cn.com.pelrara.publicinspect.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;

// 点赞结果消息处理
final class PraiseHandler extends Handler {
	final BMServiceChildListActivity$HotListAdapter$2 owner;

	PraiseHandler(BMServiceChildListActivity$HotListAdapter$2 hotListAdapter$2) {
		super();
		owner = hotListAdapter$2;
	}

	/**
	 * what 0 means failure and 1 means success. Any other value does nothing here.
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(owner.adapter.activity,
					"点赞失败！", Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:
			Toast.makeText(owner.adapter.activity, "赞+1",
					Toast.LENGTH_SHORT).show();
			// The text is built from the count before adjustCount runs. A count of 4 shows "(5)".
			String praiseCount = String.format("(%d)",
					(owner.poiItem.getPraiseCount() + 1));
			owner.poiItem.adjustCount(1);
			owner.holder.praiseCount.setText(praiseCount);
			// After one successful vote, every praise and trample control in the row stops taking
			// clicks.
			owner.holder.trampleCount.setClickable(false);
			owner.holder.praiseCount.setClickable(false);
			owner.holder.praiseLayout.setClickable(false);
			owner.holder.trampleLayout.setClickable(false);
			// The background is cleared before the new resource is set, so the icon shows
			// good_clicked.
			owner.holder.praiseIcon.setBackground(null);
			owner.holder.praiseIcon
					.setBackgroundResource(R.drawable.good_clicked);
			owner.holder.trampleIcon.setBackground(null);
			owner.holder.trampleIcon
					.setBackgroundResource(R.drawable.bad_normal);
			break;
		}
		super.handleMessage(msg);
	}
}
