/*
 * Cancel button of the exit confirmation dialog: it only cancels the dialog and leaves the main
 * screen open.
 */
package cn.com.pelrara.publicinspect;

import android.content.DialogInterface;

/**
 * 退出确认框的取消按钮：关闭对话框，留在主界面
 */
final class LawRepository implements DialogInterface.OnClickListener {
	final MainActivity activity;

	LawRepository(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
