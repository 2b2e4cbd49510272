/*
 * Scrolls the owner's scrollTarget right by initialOffset, then makes scrollTarget and
 * revealedView visible, so the shift is done before either view appears.
 */
package cn.com.pelrara.publicinspect.widget;

import android.view.View;

final class ScrollToEndRunnable implements Runnable {
	final MenuHorizontalScrollView.MenuOnGlobalLayoutListener layoutListener;

	ScrollToEndRunnable(final MenuHorizontalScrollView.MenuOnGlobalLayoutListener layoutListener) {
		this.layoutListener = layoutListener;
	}

	@Override
	public final void run() {
		this.layoutListener.owner.scrollTarget.scrollBy(this.layoutListener.owner.initialOffset, 0);
		this.layoutListener.owner.scrollTarget.setVisibility(View.VISIBLE);
		this.layoutListener.owner.revealedView.setVisibility(View.VISIBLE);
	}
}
