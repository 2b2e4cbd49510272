/*
 * Caches a fill-in-blank row's title and input views together with the adapter that created it.
 */
package cn.com.pelrara.publicinspect.vote;

import android.widget.EditText;
import android.widget.TextView;

final class FillInBlankHolder {
	FillInBlankHolder(FillInBlankAdapter adapter) {
		this.adapter = adapter;
	}

	final FillInBlankAdapter adapter;
	TextView titleView;
	EditText inputView;
}
