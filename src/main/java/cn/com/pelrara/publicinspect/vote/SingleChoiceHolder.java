/*
 * Caches one single-choice row's views (check mark, progress bar and its parent, content,
 * percentage, image and title) plus the adapter that owns the row.
 */
package cn.com.pelrara.publicinspect.vote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SingleChoiceHolder {
	SingleChoiceHolder(SingleChoiceAdapter adapter) {
		this.adapter = adapter;
	}

	final SingleChoiceAdapter adapter;
	View checkBox;
	View progressParent;
	View progressBar;
	TextView contentView;
	TextView percentView;
	ImageView imageView;
	TextView titleView;
}
