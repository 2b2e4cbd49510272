/*
 * Runnable that keeps a reference to an owner object; running it has no effect.
 */
package cn.com.pelrara.publicinspect.widget;

final class EmptyAdapterTask implements Runnable {
	final Object owner;

	EmptyAdapterTask(final Object owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
	}
}
