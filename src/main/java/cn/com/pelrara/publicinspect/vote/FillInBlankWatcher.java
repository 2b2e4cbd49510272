/*
 * Forwards each text edit in a fill-in-blank input to an AnswerListener, which receives the whole
 * current text as the answer on every change.
 */
package cn.com.pelrara.publicinspect.vote;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.pelrara.publicinspect.survey.AnswerListener;

final class FillInBlankWatcher implements TextWatcher {
	FillInBlankWatcher(FillInBlankAdapter adapter, AnswerListener listener) {
		this.adapter = adapter;
		this.listener = listener;
	}

	final FillInBlankAdapter adapter;
	final AnswerListener listener;

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The full text is sent, not only the changed span, so the listener holds the latest
		// answer after each keystroke.
		this.listener.setAnswer(s.toString());
	}

}
