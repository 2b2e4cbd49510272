/*
 * Receives Baidu MKSearch callbacks for a MapActivity and dispatches them according to mode flags.
 * POI results go to mutiSearch when isMutiSerach is set, to a GetSearchPoint callback when one is
 * set, and otherwise are drawn as a tappable overlay on the activity's map. Geocoding results go
 * to a GeoDecoderCaller. The setters must run before the search whose result they route, and the
 * overlay path needs the two-argument constructor.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

import java.util.List;

/**
 * 搜索相关类
 */
public class MySearchListener implements MKSearchListener {
	public static final String SEARCH_WOED = "市政府";
	private static final String TAG = "MySearchListener";
	/**
	 * Counts POI results received in multi-keyword mode. Every result, failures included, advances
	 * it, and the new value is passed to the caller. setKeyIndex resets it.
	 */
	private int keyIndex = 0;
	
	 /**
	  * Lock that keeps the increment and the read of keyIndex together.
	  */
	 private Object sysOb = new Object();  
	/** 是否进入到多个关键字查询方法 */
	private boolean isMutiSerach = false;

	private MapActivity conActivity;

	private MKSearch mSearch;

	private MutiPoiSearchCaller caller;
	
	private GeoDecoderCaller geoDecoderCaller;
	
	private GetSearchPoint getSearchPointCaller;
	

	public MySearchListener() {

	}

	public MySearchListener(MapActivity conActivity, MKSearch mSearch) {
		this.conActivity = conActivity;
		this.mSearch = mSearch;
	}

	@Override
	public void onGetPoiResult(MKPoiResult res, int type, int error) {
		
		if (isMutiSerach) {
			mutiSearch(res, type, error);
		} else {
			// 100：未找到结果
			if (error == 100) {
				LogUtil.logInfo(TAG, "未找到兴趣点信息");
			} else if (error == 0 && res != null) {

				// With no GetSearchPoint set, the results are drawn on the map. With one set, only
				// the first POI is handed to it and the map is left alone.
				if(getSearchPointCaller== null){
					if (res.getAllPoi() == null) {
						LogUtil.logInfo(TAG, "未找到兴趣点信息");
						return;
					}
					// 找到兴趣点，使用自定义的Poi图层面
					PoiOverlay poiOverlay = new PoiOverlay(conActivity,
							conActivity.mapView) {
						// Tapping a POI refreshes the info panel. When the POI has detailed data,
						// it also starts a detail search, whose result arrives in the empty
						// onGetPoiDetailSearchResult.
						@Override
						protected boolean onTap(int i) {
							LogUtil.logDebug(TAG, "兴趣点" + i + "被点击");
							MKPoiInfo info = getPoi(i);

							buildPoiInfopanel(info);
							// 有详细信息发检索详细信息
							if (info.hasCaterDetails) {
								mSearch.poiDetailSearch(info.uid);
							}

							return super.onTap(i);
						}
					};
					poiOverlay.setData(res.getAllPoi());
					// Clearing first removes every earlier overlay, not only previous POI results.
					conActivity.mapView.getOverlays().clear();
					conActivity.mapView.getOverlays().add(poiOverlay);
					conActivity.mapView.refresh();
					// 移动到第一个有坐标的兴趣点
					for (MKPoiInfo info : res.getAllPoi()) {
						if (info.pt != null) {
							conActivity.mapView.getController().animateTo(info.pt);
							break;
						}
					}
				}else{
					if (res != null&&res.getAllPoi()!=null && res.getAllPoi().size() > 0){
						getSearchPointCaller.onGetPoint(res.getAllPoi().get(0));
					}else{
						LogUtil.error(TAG,"获取城市的某个点作为中心点失败");
					}
				}

			} else {
				LogUtil.warn(TAG, "搜索出错了");
			}
		}

	}

	private void mutiSearch(MKPoiResult res, int type, int error) {
		LogUtil.logDebug(TAG, "已经进入到多关键字查询");
		int index;
		synchronized(sysOb){
			keyIndex++;
			index = keyIndex;
		}
		// Not-found and error results advance the index but never reach the caller, so the caller
		// gets no callback for those searches.
		if (error == 100) {
			LogUtil.logInfo(TAG, "未找到兴趣点信息");
		} else if (error != 0) {
			LogUtil.warn(TAG, "搜索出错了");
		} else {
			// 触发回调，返回查询结果
			if (res == null) {

				caller.onfinish(null,index);
			} else {
				
				caller.onfinish(res.getAllPoi(),index);
			}
		}
	}

	public boolean isMutiSerach() {
		return isMutiSerach;
	}

	/** 设置为true，代表可以进入到多个关键字查询的方法了 */
	public void setMutiSerach(boolean isMutiSerach) {
		this.isMutiSerach = isMutiSerach;
	}

	public void setCaller(MutiPoiSearchCaller caller) {
		this.caller = caller;
	}

	private void buildPoiInfopanel(MKPoiInfo info) {
		// 添加PaoPaoView

		conActivity.mapPoiSimpleInfo.removeAllViews();
		// removeAllViews runs first because a view that still has a parent cannot be added again.
		conActivity.mapPoiSimpleInfo.addView(conActivity.poiSimpleInfo);
	}

	public void setKeyIndex(int keyIndex) {
		this.keyIndex = keyIndex;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
		if (error != 0) {
			LogUtil.error(TAG, "获取地理编码信息失败，百度地图错误号:" + error);
			return;
		}
		// 地理编码：通过地址检索坐标点
		if (res.type == 0) {
			String strInfo = String.format("纬度：%f 经度：%f",
					res.geoPt.getLatitudeE6() / 1e6, res.geoPt.getLongitudeE6() / 1e6);
			LogUtil.logDebug(TAG, strInfo);
			if(geoDecoderCaller!=null){
				geoDecoderCaller.onFinish(res);
			}else{
				LogUtil.warn(TAG, "地理编码的回调没有设置！");
			}
		}
		// 反地理编码：通过坐标点检索详细地址及周边poi
		if (res.type == 1) {
			String strInfo = res.strAddr;
			LogUtil.logDebug(TAG,"strInfo: "+ strInfo );
			if(geoDecoderCaller!=null){
				geoDecoderCaller.onFinish(res);
			}else{
				LogUtil.warn(TAG, "反地理编码的回调没有设置！");
			}
		}
	}
	/**
	 * The route, bus, detail, suggestion and share callbacks below do nothing.
	 */
	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int iError) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
	}

	public void setGeoDecoderCaller(GeoDecoderCaller geoDecoderCaller) {
		this.geoDecoderCaller = geoDecoderCaller;
	}

	public void setGetSearchPointCaller(GetSearchPoint getSearchPointCaller) {
		this.getSearchPointCaller = getSearchPointCaller;
	}


	public interface MutiPoiSearchCaller {
		public void onfinish(List<MKPoiInfo> poiList,int keyIndex);
	}
	
	public interface GeoDecoderCaller{
		public void onFinish(MKAddrInfo addrlInfo);
	}
	
	
	public interface GetSearchPoint{
		public void onGetPoint(MKPoiInfo poiInfo);
	}
	
	public static class GetSearchPoinImpl implements GetSearchPoint{

		@Override
		public void onGetPoint(MKPoiInfo poiInfo) {
			if(poiInfo !=null && poiInfo.pt!= null){
				// Coordinates are stored as strings of the E6 integers, not degrees, in the
				// SP_CHOOSED_CITY preferences.
				SharedPrefTool.setValue("SP_CHOOSED_CITY", "CHOOSED_CITY_LATITUDE", ""+poiInfo.pt.getLatitudeE6());
				SharedPrefTool.setValue("SP_CHOOSED_CITY", "CHOOSED_CITY_LONGITUDE", ""+poiInfo.pt.getLongitudeE6());
				SharedPrefTool.setValue("SP_CHOOSED_CITY", "CHOOSED_CITY_ADDR", poiInfo.address);
			}else{
				LogUtil.warn(TAG, "获取城市的中心点失败");
			}
		}
		
	}
	
}
