/*
 * Opens MainActivity on the personal section when tapped. The LoadMessagesTask it holds supplies
 * only the controller's context, which is used to start the activity.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.content.Intent;
import android.view.View;

import cn.com.pelrara.publicinspect.BackButtonType;
import cn.com.pelrara.publicinspect.MainActivity;

class LinkPhoneHintClickListener implements View.OnClickListener {

	final LoadMessagesTask task;

	LinkPhoneHintClickListener(LoadMessagesTask loadmessagestask) {
		task = loadmessagestask;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(task.controller.context, MainActivity.class);
		intent.putExtra("function", BackButtonType.PERSONAL);
		task.controller.context.startActivity(intent);
	}
}
