/*
 * Locks the send-code button for 60 seconds after a code is sent and counts down once per second.
 * When the time runs out it re-enables the button as a resend button.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.graphics.Color;
import android.os.CountDownTimer;

/**
 * 计时器设置可点击，与可再次发送短信
 */
final class ResendCountdownTimer extends CountDownTimer
{

    final InfoPersonalEditActivity activity;

    public ResendCountdownTimer(InfoPersonalEditActivity activity)
    {
        super(60000l, 1000l);
        this.activity = activity;
    }

    public final void onFinish()
    {
        activity.sendCodeButton.setText("重新发送");
        activity.sendCodeButton.setTextColor(Color.BLACK);
        activity.sendCodeButton.setClickable(true);
    }

    public final void onTick(long millisUntilFinished)
    {
        activity.sendCodeButton.setClickable(false);
        activity.sendCodeButton.setTextColor(Color.parseColor("#FF999999"));
        // Integer division truncates, so 59400 ms left shows 59 seconds.
        activity.sendCodeButton.setText("已发送" + (millisUntilFinished / 1000l) + "秒");
    }
}
