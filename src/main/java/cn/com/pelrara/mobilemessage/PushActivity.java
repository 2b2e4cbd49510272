/*
 * Shows a screen with start and stop buttons for the push service, targeted at a fixed test client
 * ID and the topic filter test/#. It reads the saved started flag and restarts the service if that
 * flag is set. It keeps exactly one button enabled to match that state.
 */
package cn.com.pelrara.mobilemessage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

/**
 * 即时推送
 */
public class PushActivity extends Activity {


    private boolean started;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.push);
        // Reads "isStarted" from the "[PushService]" preferences, defaulting to false when it was
        // never saved; this activity only reads the flag.
        started = this.getSharedPreferences("[PushService]", 0).getBoolean("isStarted", false);
        TextView tv = (TextView) this.findViewById(R.id.push_target);
        tv.setText(PushService.TEST_CLIENT_ID + " on test/#");

        final Button button = (Button) this.findViewById(R.id.push_start);
        final Button button2 = (Button) this.findViewById(R.id.push_stop);

        // Runs before either button can be pressed and before the restart below, so every
        // actionStart call here follows the test setup.
        PushService.setupForTest();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                PushService.actionStart(getApplicationContext());
                button.setEnabled(false);
                button2.setEnabled(true);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                PushService.actionStop(getApplicationContext());
                button.setEnabled(true);
                button2.setEnabled(false);
            }
        });
        // With started true, start is disabled and stop is enabled; with started false, the
        // reverse.
        if (started) {
            PushService.actionStart(getApplicationContext());

        }
        ((Button) this.findViewById(R.id.push_start)).setEnabled(!started);
        ((Button) this.findViewById(R.id.push_stop)).setEnabled(started);
    }
}
