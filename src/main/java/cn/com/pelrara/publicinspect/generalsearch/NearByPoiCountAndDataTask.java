/*
 * Loads nearby POIs and a POI count on a background thread, then hands the POIs' coordinates to a
 * RadarSearchCallback on the main thread. A params[0] that starts with "1" picks the case branch,
 * and any other value picks the second branch; AppConfig.isMapOpened picks local nearby queries
 * around the chosen point over PublicPoiDao searches. params[1] to params[4] are parsed through
 * NumberParser.parseOrDefault. The count goes to the debug log.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.AsyncTask;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.radar.RadarSearchCallback;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据加载异步操作
 */
  public final class NearByPoiCountAndDataTask extends AsyncTask<String, Void, String>
{

    // task回调
    private RadarSearchCallback listener;
    /**
     * A raw list filled in doInBackground; onPostExecute reads its elements as OverlayItem, so
     * other element types would throw ClassCastException.
     */
    private List pois;
    //数量
    private int count = 0;
    //geo信息
    private List<GeoPoint> points = new ArrayList<GeoPoint>();

    @Override
    protected final String doInBackground(String... params)
    {
    	return loadCountAndData(params);
    }
    
    @Override
    protected final void onPostExecute(String result)
    {
		// A null list yields an empty point list, so the callback then gets size 0.
		if (pois != null) {
			//整理点坐标信息
			for (OverlayItem item:(List<OverlayItem>)pois) {
				points.add(item.getPoint());
			}
		}

        // 回调结果
        if (listener != null)
        {
            // The callback receives points.size() and the point list.
            listener.onResult(points.size(),points);
        }

        super.onPostExecute(result);
    }

    public NearByPoiCountAndDataTask(RadarSearchCallback _listener)
    {
        listener = _listener;
    }

    //载入数据和数量
    private String loadCountAndData(String...params)
    {
        // 获取周边POI
    	if(params[0].startsWith("1")){
	    	// Local query for category '案件' around AppConfig.getChoosedGeoPoint, with defaults of
	    	// 5000 for params[1] and 10 for params[2].
	    	if (AppConfig.isMapOpened()) {
				pois = PublicPoiDao.queryNearby("'案件'", AppConfig.getChoosedGeoPoint(),
						NumberParser.parseOrDefault(params[1], 5000),
						NumberParser.parseOrDefault(params[2], 10));
				
				count = PublicPoiDao.countNearby("'案件'", AppConfig.getChoosedGeoPoint(),
						NumberParser.parseOrDefault(params[1], 5000));
	    	}else {
		        pois = PublicPoiDao
		            .searchPublicPoi(params[0], NumberParser.parseOrDefault(params[1], 5000),
		            		NumberParser.parseOrDefault(params[2], 10), NumberParser.parseOrDefault(
		                        params[3], -1), NumberParser.parseOrDefault(params[4], -1));
		
		        // 获取周边POI数量
		        String tempString =
		            PublicPoiDao.getPoiCount(NumberParser.parseOrDefault(params[1], 5000),
		            		NumberParser.parseOrDefault(params[3], -1),NumberParser.parseOrDefault(
		                            params[4], -1));
				count = 0;
				if (tempString != null) {
					String[] tempStr = tempString.split(",");
					if ((tempStr != null) && (null != tempStr[2])) {
						// The second and third comma fields are summed, each parsed with default
						// 0; for example, "x,4,6" gives 10.
						count = NumberParser.parseOrDefault(tempStr[1], 0)
								+ NumberParser.parseOrDefault(tempStr[2], 0);
					}
				}
	    	}
			try {
				// Pauses this background thread for 2 s, which delays onPostExecute.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
        else{
        	if (AppConfig.isMapOpened()) {
				// The same local query for '机构', with params[2] defaulting to 50.
				pois = PublicPoiDao.queryNearby("'机构'", AppConfig.getChoosedGeoPoint(),
						NumberParser.parseOrDefault(params[1], 5000),
						NumberParser.parseOrDefault(params[2], 50));
				
				count = PublicPoiDao.countNearby("'机构'", AppConfig.getChoosedGeoPoint(),
						NumberParser.parseOrDefault(params[1], 5000));
	    	}
        	else {
				// Index into the comma fields of the count string; it stays 3 when params[0] is
				// not an integer, and "2" selects the third field.
				int ss = 3;
				try {
					ss = Integer.parseInt(params[0]);
				} catch (Exception e) {
					LogUtil.logErrorWithException("[LoadNearbyPOINumsAndData]", params[0] + "进行数字转换时发生异常，", e);
				}

		        pois =
		            PublicPoiDao.searchPublicPoi(params[0], NumberParser.parseOrDefault(params[1],
		                5000), NumberParser.parseOrDefault(params[2], 10), NumberParser
		                .parseOrDefault(params[3], -1), NumberParser.parseOrDefault(params[4], -1));
		        
		        // 获取周边POI数量
		        String tempString =
		            PublicPoiDao.getPoiCount(NumberParser.parseOrDefault(params[1], 5000),
		            		NumberParser.parseOrDefault(params[3], -1),NumberParser.parseOrDefault(
		                            params[4], -1));
				count = 0;
				if (tempString != null) {
					String[] tempStr = tempString.split(",");
					// The length check skips an out-of-range index, leaving count at 0.
					if ((tempStr != null) && tempStr.length > ss && (null != tempStr[ss])) {
						count = NumberParser.parseOrDefault(tempStr[ss], 0);
					}
				}
        	}
        	try {
				// Pauses for 3 s in this branch.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
        
        LogUtil.logDebug("[LoadNearbyPOINumsAndData]", "poiCount: "+count);
        
        return null;
    }

}
