/*
 * Click handler that DownloadAsyncTask uses for the hint shown when no phone number is linked; it
 * opens MainActivity with the "function" extra set to BackButtonType.PERSONAL.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.content.Intent;
import android.view.View;

import cn.com.pelrara.publicinspect.BackButtonType;
import cn.com.pelrara.publicinspect.MainActivity;

/**
 * 没有关联手机号时点击提示，进入个人信息页关联手机号
 */
class LinkPhoneHintClickListener implements View.OnClickListener {

	final DownloadAsyncTask task;

	LinkPhoneHintClickListener(DownloadAsyncTask downloadAsyncTask) {
		task = downloadAsyncTask;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		// The context comes from the task's owner.
		intent.setClass(task.owner.context, MainActivity.class);
		intent.putExtra("function", BackButtonType.PERSONAL);
		task.owner.context.startActivity(intent);
	}
}
