/*
 * Hands out a fresh ActivateMsgStandardScheme on every call; ActivateMsg registers this factory
 * under FieldScheme.
 */
package cn.com.pelrara.publicinspect;

final class ActivateMsgStandardSchemeFactory implements SchemeProvider {
	private ActivateMsgStandardSchemeFactory() {
	}

	@Override
	public final StructScheme getScheme() {
		return new ActivateMsgStandardScheme((byte) 0);
	}

	ActivateMsgStandardSchemeFactory(byte b) {
		this();
	}
}
