package cn.com.pelrara.publicinspect;

import org.apache.thrift.EncodingUtils;

/**
 * 位标记工具: 结构体用一个字节记录哪些字段已设置.
 */
public final class BitFlags {

	private BitFlags() {
	}

	public static boolean isSet(byte bits, int position) {
		return EncodingUtils.testBit(bits, position);
	}
}
