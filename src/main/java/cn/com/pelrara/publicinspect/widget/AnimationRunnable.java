/*
 * Runs one SwitchButton animation step and re-posts itself via FrameDispatcher.postFrame while the
 * button's animating flag stays set.
 */
package cn.com.pelrara.publicinspect.widget;

final class AnimationRunnable implements Runnable {
	final SwitchButton button;

	AnimationRunnable(final SwitchButton button) {
		this.button = button;
	}

	@Override
	public final void run() {
		if (this.button.animating) {
			this.button.doAnimation();
			FrameDispatcher.postFrame(this);
		}
	}
}
