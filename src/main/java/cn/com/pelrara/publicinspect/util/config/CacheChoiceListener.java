/*
 * Multi-choice listener for the cache items dialog that keeps its ConfigFragment; each item toggle
 * is accepted and ignored, so selection state lives in the dialog itself.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.content.DialogInterface;

final class CacheChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final ConfigFragment fragment;

	CacheChoiceListener(ConfigFragment configFragment) {
		super();
		fragment = configFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {

	}

}
