/*
 * Shows the housekeeping layout with a back button that closes the screen.
 */
package cn.com.pelrara.publicinspect.housekeeping;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import cn.com.pelrara.publicinspect.R;

public class HousekeepingActivity extends Activity implements OnClickListener {
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housekeeping);

		backButton = (Button) findViewById(R.id.info_backButton);
		backButton.setOnClickListener(this);
	}

	/**
	 * Only the back button is registered with this listener; any other id falls through to the
	 * default case.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_backButton:
			this.finish();
			break;
		default:
			break;
		}

	}

}
