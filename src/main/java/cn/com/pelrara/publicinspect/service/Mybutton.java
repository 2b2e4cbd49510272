package cn.com.pelrara.publicinspect.service;

import android.view.View;

/**
 * Toggles the torch using the shared static LightActivity.enabled flag.
 */
class Mybutton implements View.OnClickListener {

	final LightActivity activity;

	Mybutton(LightActivity activity) {
		this.activity = activity;
	}

	
	public void onClick(View v) {
		if (LightActivity.enabled) {
			activity.turnOnLight();
		} else {
			activity.turnOffLight();
		}

	}

}
