/*
 * Counts down the playback length once per second. It writes the remaining time, through the given
 * format, into the recorder's countdown text and shows 00:00 at the end.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.os.CountDownTimer;

import java.text.SimpleDateFormat;

final class PlaybackCountdownTimer extends CountDownTimer {

	final SoundRecorder recorder;
	final SimpleDateFormat format;

	PlaybackCountdownTimer(SoundRecorder recorder, long millisInFuture, SimpleDateFormat format) {
		super(millisInFuture, 1000L);
		this.recorder = recorder;
		this.format = format;
	}

	public final void onTick(long millisUntilFinished) {
		// With 5000 ms left this formats 4000 ms, matching the initial label that SoundRecorder
		// sets one second short.
		String text = format.format(millisUntilFinished - 1000L);// 显示时减去一秒
		recorder.countDownView.setText(text);
	}

	public final void onFinish() {
		recorder.countDownView.setText("00:00");
	}
}
