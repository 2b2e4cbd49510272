/*
 * Attaching adds this handler to the environment's sessions and ignores the meta key.
 */
package cn.com.pelrara.publicinspect;

public final class ActionHandler extends Session implements EnvironmentAttachable {

	@Override
	public final void attachTo(Environment environment, String metaKey) {
		environment.addSession(this);
	}

}
