/*
 * Returns a new ActivateMsgTupleScheme per call; ActivateMsg registers this factory under
 * PackedScheme.
 */
package cn.com.pelrara.publicinspect;

final class ActivateMsgTupleSchemeFactory implements SchemeProvider {
	private ActivateMsgTupleSchemeFactory() {
	}

	@Override
	public final StructScheme getScheme() {
		return new ActivateMsgTupleScheme((byte) 0);
	}

	ActivateMsgTupleSchemeFactory(byte b) {
		this();
	}
}
