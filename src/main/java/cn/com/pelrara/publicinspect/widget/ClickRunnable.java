/*
 * Deferred task that calls performClick on the held SwitchButton.
 */
package cn.com.pelrara.publicinspect.widget;

final class ClickRunnable implements Runnable {
	final SwitchButton button;

	ClickRunnable(final SwitchButton button) {
		this.button = button;
	}

	@Override
	public final void run() {
		this.button.performClick();
	}
}
