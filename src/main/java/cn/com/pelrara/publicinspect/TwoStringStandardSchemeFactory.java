/*
 * Returns a new TwoStringStandardScheme on each getScheme call, so no state is shared between
 * uses.
 */
package cn.com.pelrara.publicinspect;

final class TwoStringStandardSchemeFactory implements SchemeProvider {
	private TwoStringStandardSchemeFactory() {
	}

	@Override
	public final StructScheme getScheme() {
		return new TwoStringStandardScheme((byte) 0);
	}

	TwoStringStandardSchemeFactory(byte b) {
		this();
	}
}
