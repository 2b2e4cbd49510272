/*
 * Keeps exactly one of sendButton and addButton visible: send while the input holds text, add
 * while it is empty. Only onTextChanged acts, and it reads the edit field's full text rather than
 * the changed range.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InputTextWatcher implements TextWatcher {
	final ChatInputHolder holder;

	InputTextWatcher(ChatInputHolder h) {
		holder = h;
	}

	@Override
	public final void afterTextChanged(Editable s) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String currentText = holder.inputEdit.getText().toString();
		if (currentText == null || currentText.equals("")) {
			holder.sendButton.setVisibility(View.GONE);
			holder.addButton.setVisibility(View.VISIBLE);
		} else {
			holder.sendButton.setVisibility(View.VISIBLE);
			holder.addButton.setVisibility(View.GONE);
		}
	}
}
