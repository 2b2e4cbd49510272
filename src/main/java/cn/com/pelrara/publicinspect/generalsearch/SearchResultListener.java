/*
 * Receives map search results and routes them to whichever callback is set. Address results go to
 * the address callback. POI results go to the POI callback with a running count in multi-keyword
 * mode; otherwise they go onto a tap-enabled overlay on the map, or to the route callback as a
 * selected POI. The first plan of a driving, transit or walking result goes to the route callback.
 * The callbacks and the flag are set through setters, and the count persists until resetPoiCount.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoutePlan;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

import cn.com.pelrara.publicinspect.LogUtil;

/**
 * 百度地图搜索结果的监听器
 * For more APIs refer to com.baidu.mapapi.search.MKSearch 
 *
 */
public final class SearchResultListener implements MKSearchListener {
	/**
	 * Read by PoiTapOverlay to start a detail search; it is not assigned in this class.
	 */
	MKSearch search;
	/**
	 * Supplies the map view for POI overlays and the panels that PoiTapOverlay swaps; not assigned
	 * here either.
	 */
	MapActivity activity;
	
	/**
	 * poi查找回调
	 */
	private PoiCallback poiCallback;
	/**
	 * 地址解析回调
	 */
	private AddrCallback addrCallback;
	/**
	 * 路线搜索回调
	 */
	private RouteCallback routeCallback;
	
	/**
	 * 记录多关键字查询时已回调的次数
	 */
	private int poiCount = 0;
	
	/**
	 * 记录poiCount的锁对象
	 */
	private Object countLock = new Object();
	
	/**
	 * 标记是否是多关键字查询
	 */
	private boolean multiKeyword = false;

	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
		// 地理编码查询结果回调函数
		// 参数： 
		// res 地址结果
		// error 错误号
		if (error != 0) {
			// A nonzero error stops here with only a log, and res is never read.
			LogUtil.logError("MySearchListener", "获取地理编码信息失败，百度地图错误号:" + error);
		} else {
			// Types 0 and 1 both hand the result to the same callback; any other type is neither
			// logged nor delivered.
			if(res.type==0){
				//地理编码：通过地址检索坐标点
				LogUtil.logDebug("MySearchListener", String.format("纬度：%f 经度：%f", res.geoPt.getLatitudeE6() / 1e6, res.geoPt.getLongitudeE6() / 1e6));
				if (addrCallback != null) {
					addrCallback.onAddressResult(res);
				} else {
					LogUtil.logWarning("MySearchListener", "地理编码的回调没有设置！");
				}
			}
			
			if(res.type==1){
				LogUtil.logDebug("MySearchListener", "strInfo: " + res.strAddr);
				//反地理编码：通过坐标点检索详细地址及周边poi
				if (addrCallback != null) {
					addrCallback.onAddressResult(res);
				} else {
					LogUtil.logWarning("MySearchListener", "反地理编码的回调没有设置！");
				}
			}
		}
	}

	/**
	 * 兴趣点查找的回调接口
	 * @param res: 相应结果
	 * @param totalPoiNum: poi结果的总个数
	 * @param error: 错误号
	 */
	@Override
	public void onGetPoiResult(MKPoiResult res, int totalPoiNum, int error) {
		//这个回调会因为搜索多个关键字而多次执行。所以这里要判断是否是多关键字查询。
		if (multiKeyword) {
			LogUtil.logDebug("MySearchListener", "已经进入到多关键字查询");
			
			// The count is advanced under the lock before the error checks, so results with no
			// hits still use a number. With three keywords where the second finds nothing, the
			// callback sees counts 1 and 3.
			int count;
			synchronized (countLock) {
				poiCount++;
				count = poiCount;
			}
			
			if (error == 100) {
				//搜索无结果，也会进入到这个方法，这里要理清错误类
				LogUtil.logVerbose("MySearchListener", "未找到兴趣点信息");
			} else if (error != 0) {
				LogUtil.logWarning("MySearchListener", "搜索出错了");
			} else {
				//正常情况下应该会进入到这里
				if (res == null) {
					// Called without a null check, so poiCallback must be set in this mode. A null
					// res is passed on as a null list.
					poiCallback.onPoiResult(null, count);
				} else {
					poiCallback.onPoiResult(res.getAllPoi(), count);
				}
			}
		} else {
			if (error == 100) {
				//搜索无结果，也会进入到这个方法，这里要理清错误类
				LogUtil.logVerbose("MySearchListener", "未找到兴趣点信息");
			} else if (error != 0 || res == null) {
				// Reached for a nonzero error or, unlike the multi-keyword path, for a null res.
				LogUtil.logWarning("MySearchListener", "搜索出错了");
			} else if (routeCallback == null){
				PoiOverlay overlay = new PoiTapOverlay(this, activity, activity.mapView);
				overlay.setData(res.getAllPoi());
				activity.mapView.getOverlays().clear();
				activity.mapView.getOverlays().add(overlay);
				activity.mapView.refresh();
				
				//将第一个有坐标的点设置为中心点
				for (MKPoiInfo info : res.getAllPoi()) {
					// Centers on the first POI that has a point: if POI 0 lacks one, POI 1 is
					// used, and if none has one the view does not move.
					if (info.pt != null) {
						activity.mapView.getController().animateTo(info.pt);
						break;
					}
				}
			} else {
				if (res != null && res.getAllPoi() != null 
						&& res.getAllPoi().size() > 0) {
					// Only the first POI is used, as CityCenterSaver does to store a city center.
					routeCallback.onPoiSelected(res.getAllPoi().get(0));
				} else {
					LogUtil.logError("MySearchListener", "获取城市的某个点作为中心点失败");
				}
			}
		}
	}

	/**
	 * 驾车路线结果回调
	 * @param res: 驾车路线
	 * @param error: 错误号
	 */
	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		//错误号为4时不做处理
		if (error == 4) {
			return;
		}
		
		// Other errors only log, and the route callback is not told, unlike the transit path.
		if (error != 0 || res == null) {
			LogUtil.logVerbose("MySearchListener", "未找到公交路线信息");
			return;
		}
		
		if (routeCallback != null) {
			if (res != null && res.getNumPlan() > 0) {
				// Only plan 0 and the result's start node are delivered; other plans are dropped.
				MKRoutePlan plan = (MKRoutePlan) res.getPlan(0);
				MKPlanNode node = res.getStart();
				routeCallback.onDrivingRoute(plan, node);
			} else {
				LogUtil.logError("MySearchListener", "获取城市的某个点作为中心点失败");
			}
		}
	}

	/**
	 * 换乘路线结果回调
	 * @param res : 公交换乘路线结果
	 * @param error : 错误号
	 */
	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		//错误号为4时不做处理
		if (error == 4) {
			return;
		}
		
		if (error != 0 || res == null) {
			// On failure the route callback receives a null plan and node, so it must accept
			// nulls.
			if (routeCallback != null) {
				routeCallback.onTransitRoute(null, null);
			}
			LogUtil.logVerbose("MySearchListener", "未找到公交路线信息");
			return;
		}
		
		if (routeCallback != null) {
			if (res != null && res.getNumPlan() > 0) {
				MKTransitRoutePlan plan = (MKTransitRoutePlan) res.getPlan(0);
				MKPlanNode node = res.getStart();
				routeCallback.onTransitRoute(plan, node);
			} else {
				LogUtil.logError("MySearchListener", "获取城市的某个点作为中心点失败");
			}
		}
	}

	/**
	 * 步行线结果回调
	 * @param res: 步行路线结果
	 * @param error: 错误号
	 */
	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		//错误号为4时不做处理
		if (error == 4) {
			return;
		}
		
		if (error != 0 || res == null) {
			LogUtil.logVerbose("MySearchListener", "未找到公交路线信息");
			return;
		}
		
		if (routeCallback != null) {
			if (res != null && res.getNumPlan() > 0) {
				MKRoutePlan plan = (MKRoutePlan) res.getPlan(0);
				MKPlanNode node = res.getStart();
				routeCallback.onWalkingRoute(plan, node);
			} else {
				LogUtil.logError("MySearchListener", "获取城市的某个点作为中心点失败");
			}
		}
	}
	
	/**
	 * 公交路线结果回调
	 * @param res: 公交路线结果
	 * @param error: 错误号
	 */
	@Override
	public void onGetBusDetailResult(MKBusLineResult res, int error) {

	}

	/**
	 * Poi单点详情回调
	 * @param error: 错误号
	 */
	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {
		
	}
	
	/**
	 * 联想词结果回调
	 * @param res: 联想词结果
	 * @param error: 错误号
	 */
	@Override
	public void onGetSuggestionResult(MKSuggestionResult res, int error) {
		
	}
	
	/**
	 * 分享短串结果回调
	 * @param res: 短串结果
	 * @param error: 错误号
	 */
	@Override
	public void onGetShareUrlResult(MKShareUrlResult res, int error, int arg) {
		
	}

	/**
	 * Set before the search whose results should be counted; it picks between the counting path
	 * and the map or route paths.
	 */
	public void setMultiKeyword(boolean multiKeyword) {
		this.multiKeyword = multiKeyword;
	}

	/**
	 * 为兴趣点查询设置回调接口
	 * @param callback
	 */
	public void setPoiCallback(PoiCallback callback) {
		// Required before any multi-keyword search, since the counting path calls it with no null
		// check.
		this.poiCallback = callback;
	}
	
	/**
	 * 将计数清零
	 */
	public void resetPoiCount() {
		// Call before a new multi-keyword search so its first result reports count 1.
		poiCount = 0;
	}
	
	/**
	 * 为地址解析设置回调接口
	 * @param callback
	 */
	public void setAddrCallback(AddrCallback callback) {
		this.addrCallback = callback;
	}
	
	/**
	 * 为路线搜索设置回调接口
	 * @param callback
	 */
	public void setRouteCallback(RouteCallback callback) {
		// A non-null route callback diverts single-keyword POI results away from the map overlay.
		this.routeCallback = callback;
	}
}
