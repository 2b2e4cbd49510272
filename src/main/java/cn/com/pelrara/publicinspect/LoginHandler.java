/*
 * Handles the splash screen's two messages. MSG_START_MAIN dismisses the progress dialog, opens
 * MainActivity and finishes this screen. MSG_CONTINUE hands control back to
 * LoginActivity.continueLogin. Both do nothing once the activity is finishing.
 */
package cn.com.pelrara.publicinspect;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 启动界面的消息处理：进入主界面，或在出错后继续登录流程
 */
final class LoginHandler extends Handler {
	/** 基础数据已就绪，进入主界面 */
	static final int MSG_START_MAIN = 1;
	/** 继续登录（首次运行时停止等待，否则请求城市信息） */
	static final int MSG_CONTINUE = 2;

	final LoginActivity activity;

	LoginHandler(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_START_MAIN:
			// Guards against a late or repeated message starting MainActivity after this screen
			// has already finished.
			if (!activity.isFinishing()) {
				// The dialog is dismissed before finish so its window doesn't outlive the
				// activity.
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				Intent intent = new Intent(activity, MainActivity.class);
				// REORDER_TO_FRONT brings an existing MainActivity forward instead of adding
				// another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
				LogUtil.logVerbose("LoginActivity", "finish LoginActivity");
				activity.finish();
			}
			break;
		case MSG_CONTINUE:
			if (!activity.isFinishing()) {
				LoginActivity.continueLogin(activity);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
