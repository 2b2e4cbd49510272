/*
 * Hands the LocateService instance to whoever binds to it, so callers can reach the service
 * through getService.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Binder;

/**
 * 服务binder 用于之后绑定Service
 */

public final class LocateBinder extends Binder {

	// 定位服务

	final LocateService service;

	public LocateBinder(LocateService service) {
		this.service = service;
	}

	/**
	 * 返回服务
	 */
	public final LocateService getService() {
		return service;
	}
}
