/*
 * Toggles the torch: while the shared enabled flag is true it asks the activity to turn the light
 * on, otherwise to turn it off.
 */
package cn.com.pelrara.publicinspect.service;

import android.view.View;

class LightButtonListener implements View.OnClickListener {

	final LightActivity activity;

	LightButtonListener(LightActivity activity) {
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
