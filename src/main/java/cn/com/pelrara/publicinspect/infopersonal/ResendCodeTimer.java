/*
 * Counts down 60 seconds in one-second ticks on the set-password activity's send-code button,
 * keeping it grey, unclickable and showing the seconds left, then sets it back to "重新发送" in black
 * and clickable again.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.graphics.Color;
import android.os.CountDownTimer;

// 重新发送按钮倒计时
final class ResendCodeTimer extends CountDownTimer {
	final InfoPersonalSetPwdActivity activity;

	public ResendCodeTimer(InfoPersonalSetPwdActivity infoPersonalSetPwdActivity) {
		super(60 * 1000, 1000);
		activity = infoPersonalSetPwdActivity;
	}

	@Override
	public final void onFinish() {
		activity.sendCodeButton.setText("重新发送");
		activity.sendCodeButton.setTextColor(Color.BLACK);
		activity.sendCodeButton.setClickable(true);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		activity.sendCodeButton.setClickable(false);
		activity.sendCodeButton.setTextColor(Color
				.parseColor("#FF999999"));
		// Seconds come from integer division, so 59400 ms remaining shows "已发送59秒".
		activity.sendCodeButton.setText("已发送"
				+ millisUntilFinished / 1000 + "秒");
	}
}
