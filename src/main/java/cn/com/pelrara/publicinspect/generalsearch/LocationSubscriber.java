/*
 * Sits between LocateService's search engine and the screens that use it. Every search result is
 * passed on to the service's own search listener. Location fixes and driving-route results also go
 * to the one RouteMapLocationCallback currently set. The constructor registers this object with
 * the service's POI search, so that engine's results arrive here.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

/**
 * 定位服务的订阅者：服务的检索结果照旧交给 SearchResultListener，
 * 另把定位结果和驾车路线结果交给当前订阅的监听者（一次一个画面）
 */
public final class LocationSubscriber implements MKSearchListener {
	private final LocateService service;
	/**
	 * Holds at most one screen callback at a time; setListener replaces it, and null stops the
	 * extra delivery.
	 */
	private RouteMapLocationCallback listener;

	LocationSubscriber(LocateService service) {
		this.service = service;
		// Passes this object as the search listener, so it must exist before the service's
		// searches can report back.
		service.getPoiSearch().init(service.getMapManager(), this);
	}

	public void setListener(RouteMapLocationCallback listener) {
		this.listener = listener;
	}

	/** 定位结果 */
	void onReceiveLocation(BDLocation location) {
		// With no callback set, the fix is dropped.
		if (listener != null) {
			listener.onReceiveLocation(location);
		}
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		// The service's listener is called first and the screen's callback second, so both see
		// every driving result.
		service.getPoiSearchListener().onGetDrivingRouteResult(res, error);
		if (listener != null) {
			listener.onDrivingRouteResult(res, error);
		}
	}

	/**
	 * The remaining result types are only forwarded to the service's listener and never reach the
	 * screen callback.
	 */
	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
		service.getPoiSearchListener().onGetAddrResult(res, error);
	}

	@Override
	public void onGetPoiResult(MKPoiResult res, int type, int error) {
		service.getPoiSearchListener().onGetPoiResult(res, type, error);
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		service.getPoiSearchListener().onGetTransitRouteResult(res, error);
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		service.getPoiSearchListener().onGetWalkingRouteResult(res, error);
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult res, int error) {
		service.getPoiSearchListener().onGetBusDetailResult(res, error);
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {
		service.getPoiSearchListener().onGetPoiDetailSearchResult(type, error);
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult res, int error) {
		service.getPoiSearchListener().onGetSuggestionResult(res, error);
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult res, int type, int error) {
		service.getPoiSearchListener().onGetShareUrlResult(res, type, error);
	}
}
