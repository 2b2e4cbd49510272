/*
 * Inflates the vote_widget layout once in the constructor and exposes its title, list and root
 * views so callers can fill them in. The progress display is driven through setProgressText,
 * getProgressBg and hideProgress. hideProgress hides the whole progress parent, not just the bar.
 */
package cn.com.pelrara.publicinspect.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

public final class VoteWidget {
	public VoteWidget(Context context) {
		this.context = context;
		// Inflating with a null parent leaves the root's layout params unset until the root layout
		// is added to a container.
		this.rootLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(
				R.layout.vote_widget, (ViewGroup) null);
		this.titleView = (TextView) this.rootLayout.findViewById(R.id.vote_title);
		this.listView = (ListView) this.rootLayout.findViewById(R.id.vote_list);
		this.progressParent = this.rootLayout.findViewById(R.id.vote_progress_parent);
		this.progressBg = (LinearLayout) this.rootLayout.findViewById(R.id.vote_progress_bg);
		this.progressText = (TextView) this.rootLayout.findViewById(R.id.vote_progress_text);
	}

	private LinearLayout rootLayout;
	private TextView progressText;
	private Context context;
	private LinearLayout progressBg;
	private View progressParent;
	private ListView listView;
	private TextView titleView;

	public final ListView getListView() {
		return this.listView;
	}

	public final TextView getTitleView() {
		return this.titleView;
	}

	public final LinearLayout getRootLayout() {
		return this.rootLayout;
	}

	public final void hideProgress() {
		// GONE removes the progress area from layout so its space is freed, and no method in this
		// class shows it again.
		this.progressParent.setVisibility(View.GONE);
	}

	public final LinearLayout getProgressBg() {
		return this.progressBg;
	}

	public final void setProgressText(String text) {
		this.progressText.setText(text);
	}
}
