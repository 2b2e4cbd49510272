/*
 * Deferred call that sets a SwitchButton's checked state to the value captured at construction.
 */
package cn.com.pelrara.publicinspect.widget;

final class SetCheckedRunnable implements Runnable {
	final SwitchButton button;
	final boolean checked;

	SetCheckedRunnable(final SwitchButton button, final boolean checked) {
		this.button = button;
		this.checked = checked;
	}

	@Override
	public final void run() {
		this.button.setChecked(this.checked);
	}
}
