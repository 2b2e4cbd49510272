/*
 * Reports recording progress to the input holder's voice views. Start and ready hand their updates
 * to posted runnables. Stop acts directly: it hides the animation view, restores the black
 * hold-to-talk text and stops the AnimationDrawable.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import cn.com.pelrara.publicinspect.RecordListener;

final class VoiceStateCallback implements RecordListener {
	final ChatInputHolder holder;

	VoiceStateCallback(ChatInputHolder h) {
		holder = h;
	}

	@Override
	public final void onRecordStop() {
		holder.voiceAnimView.setVisibility(View.GONE);
		holder.voiceStatusText.setText("按住说话");
		holder.voiceStatusText.setTextColor(Color.BLACK);
		AnimationDrawable animDrawable = (AnimationDrawable) holder.voiceAnimView
				.getDrawable();
		animDrawable.stop();
	}

	@Override
	public final void onRecordReady() {
		holder.voiceStatusText.post(new VoiceReadyRunnable(this));
	}

	@Override
	public final void onRecordStart() {
		holder.voiceStatusText.post(new VoicePreparingRunnable(this));
	}
}
