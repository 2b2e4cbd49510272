/*
 * Posted from VoiceStateCallback.onRecordStart to the status text view, so the red preparing text
 * is set on the UI thread.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.graphics.Color;

final class VoicePreparingRunnable implements Runnable {
	final VoiceStateCallback owner;

	VoicePreparingRunnable(VoiceStateCallback listener) {
		owner = listener;
	}

	@Override
	public final void run() {
		owner.holder.voiceStatusText.setTextColor(Color.RED);
		owner.holder.voiceStatusText.setText("正在准备中");
	}
}
