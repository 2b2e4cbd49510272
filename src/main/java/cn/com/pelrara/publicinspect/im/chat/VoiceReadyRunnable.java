/*
 * Posted when recording is ready. It shows green ready text, reveals voiceAnimView and starts its
 * frame animation, which needs that view's drawable to be an AnimationDrawable for the cast to
 * succeed.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

final class VoiceReadyRunnable implements Runnable {
	final VoiceStateCallback owner;

	VoiceReadyRunnable(VoiceStateCallback listener) {
		owner = listener;
	}

	@Override
	public final void run() {
		owner.holder.voiceStatusText.setText("已经准备好，请讲话");
		owner.holder.voiceStatusText.setTextColor(Color.GREEN);
		owner.holder.voiceAnimView.setVisibility(View.VISIBLE);
		AnimationDrawable animDrawable = (AnimationDrawable) owner.holder.voiceAnimView
				.getDrawable();
		animDrawable.start();
	}
}
