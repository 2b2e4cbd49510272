/*
 * Serializable token record. Because expiresIn defaults to 0, bit 0 of optionalFieldBits tells an
 * explicit 0 apart from a value that was never set.
 */
package cn.com.pelrara.publicinspect;

import java.io.Serializable;

import org.apache.thrift.EncodingUtils;

/**
 * 授权令牌记录: 令牌和有效期.
 */
public class TokenRecord implements Serializable {
	public String token;
	public int expiresIn;
	/**
	 * Bit 0 records whether expiresIn was set.
	 */
	private byte optionalFieldBits = 0;

	public final boolean isExpiresInSet() {
		return EncodingUtils.testBit(this.optionalFieldBits, 0);
	}

	public final void markExpiresInSet() {
		// Sets bit 0 and keeps any other bits.
		this.optionalFieldBits |= 1;
	}
}
