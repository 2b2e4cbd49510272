package cn.com.pelrara.publicinspect;

import java.io.Serializable;

import org.apache.thrift.EncodingUtils;

/**
 * 错误记录: 创建时间, 堆栈和来源状态.
 */
public class ErrorRecord implements Serializable {
	public long createdAt;
	public String stackTrace;
	public ErrorStatus status;
	/**
	 * Bit 0 records whether ts (createdAt) was set.
	 */
	private byte optionalFieldBits = 0;

	public final boolean isTsSet() {
		return EncodingUtils.testBit(this.optionalFieldBits, 0);
	}

	public final void markTsSet() {
		this.optionalFieldBits |= 1;
	}
}
