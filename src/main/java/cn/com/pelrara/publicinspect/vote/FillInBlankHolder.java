package cn.com.pelrara.publicinspect.vote;

import android.widget.EditText;
import android.widget.TextView;

final class FillInBlankHolder {
	FillInBlankHolder(VoteAdaptor$FillInBlankAdapter adapter) {
		this.adapter = adapter;
	}

	final VoteAdaptor$FillInBlankAdapter adapter;
	TextView titleView;
	EditText inputView;
}
