package cn.com.pelrara.publicinspect.generalsearch;

import com.baidu.location.BDLocation;

/**
 * 回调接口 注册不同的回调实现
 */
public interface LocationCallback {
	/**
	 * 将位置信息回调
	 * 
	 * @param location
	 */
	void onReceiveLocation(BDLocation location);
}
