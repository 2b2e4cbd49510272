/*
 * Keeps the description character counter in step with the text being typed. onTextChanged stores
 * the current text, then afterTextChanged writes its length over 200 into descCountView.
 */
package cn.com.pelrara.publicinspect.home;

import android.text.Editable;
import android.text.TextWatcher;

final class CharCountWatcher implements TextWatcher {

	final NewsSubmitActivity activity;
	
	CharSequence text;
	
	CharCountWatcher(NewsSubmitActivity na) {
		activity = na;
		text = "";
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		// Android calls onTextChanged before afterTextChanged, so text is already the new content
		// here; typing a fifth character shows "5/200".
		activity.descCountView.setText(text.length() + "/200");
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		text = s;
	}

}
