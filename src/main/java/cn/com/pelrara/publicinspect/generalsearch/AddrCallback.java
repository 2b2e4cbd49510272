package cn.com.pelrara.publicinspect.generalsearch;

import com.baidu.mapapi.search.MKAddrInfo;

/**
 * 地址解析的回调
 *
 */
public interface AddrCallback {
	/**
	 * 地址解析结果回调
	 * @param result: 地址解析结果
	 */
	public void onAddressResult(MKAddrInfo result);
}
