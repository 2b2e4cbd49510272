/*
 * Refreshes a page after returning to one of MainActivity's frames. The message number indexes
 * frameTags. The fragment found under that tag is refreshed only if it is attached and implements
 * Refreshable.
 */
package cn.com.pelrara.publicinspect;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * 主界面的消息处理：消息号为页面框位置（0-左，1-右，2-全屏），
 * 返回到该框时刷新其中显示的页面
 */
final class MessageParser extends Handler {
	final MainActivity activity;

	MessageParser(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Numbers outside frameTags are ignored instead of throwing.
		if (msg.what >= 0 && msg.what < activity.frameTags.length) {
			Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(activity.frameTags[msg.what]);
			if (fragment != null && fragment.isAdded() && fragment instanceof Refreshable) {
				((Refreshable) fragment).refresh();
			}
		}
		super.handleMessage(msg);
	}
}
