/*
 * Caches one multi-vote row's views (check mark, progress bar and its parent, content, percentage,
 * image and title) plus the adaptor that owns the row.
 */
package cn.com.pelrara.publicinspect.vote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MutiVoteHolder {
	MutiVoteHolder(MutiVoteAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	final MutiVoteAdaptor adaptor;
	View checkBox;
	View progressParent;
	View progressBar;
	TextView contentView;
	TextView percentView;
	ImageView imageView;
	TextView titleView;
}
