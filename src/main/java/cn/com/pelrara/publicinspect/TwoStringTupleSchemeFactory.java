/*
 * Each getScheme call yields a fresh TwoStringTupleScheme for the packed protocol.
 */
package cn.com.pelrara.publicinspect;

final class TwoStringTupleSchemeFactory implements SchemeProvider {
	private TwoStringTupleSchemeFactory() {
	}

	@Override
	public final StructScheme getScheme() {
		return new TwoStringTupleScheme((byte) 0);
	}

	TwoStringTupleSchemeFactory(byte b) {
		this();
	}
}
