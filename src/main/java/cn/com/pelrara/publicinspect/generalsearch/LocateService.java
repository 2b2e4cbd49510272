/*
 * A bound Android service that wraps the Baidu location client and the map POI search. onCreate
 * sets up the map manager, ties an MKSearch to a SearchResultListener, registers a
 * LocationListener, asks for a fix every 5000 ms, starts the client and requests a fix at once.
 * Callers read the last fix through getLastLocation or getGeoPoint and start keyword searches
 * through searchPois, which resets the listener state and runs the search on a new thread.
 * createLocationPanel builds a picker panel once, with a list bound to poiResults and a search box
 * that feeds searchPois.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class LocateService extends Service {
    /**
     * Handed out by onBind; it wraps this service instance.
     */
    private IBinder binder = new LocateBinder(this);

    /**
     * Static, so it is shared by every instance of the service.
     */
    public static LocationCallback locateCallback;// 用于定位回调的接口
    private LocationClient locationClient;// 定位客户端
    private BDLocationListener locationListener;// 定位监听器
    /**
     * Package-visible, so other classes in this package can update it; all readers here treat null
     * as no fix yet.
     */
    BDLocation lastLocation;// 最后一次定位位置
    protected boolean requestPending;// 是否有定位请求待服务
    private MKSearch poiSearch;// 搜索引擎对象
    SearchResultListener poiSearchListener;// 热点搜索的监听器
    static boolean poiSearching = false;//是否处于搜索状态
    private BMapManager mapManager;// 百度地图管理对象
    POILocationAdapter poiAdapter;
    /**
     * Applied only when the panel is first inflated, so it must be set before the first call to
     * createLocationPanel.
     */
    private static AdapterView.OnItemClickListener itemClickListener;// 搜索到的兴趣点列表的点击事件监听器

    /**
     * Final list that is cleared in place by searchPois and given to the panel's adapter.
     */
    public final ArrayList poiResults = new ArrayList();
    public LinearLayout locationPanel;
    protected boolean cancelled = true;
    public boolean searching = true;
    LocationSubscriber locationSubscriber;// 定位和路线结果的订阅者

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Tells the system not to recreate the service after it is killed.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        LogUtil.logVerbose("[LocateService]", "创建定位搜索服务");
        // 实例化BMapManager
        mapManager = new BMapManager(getApplicationContext());

        // 初始化BMapManager
        mapManager.init(new MapGeneralListener(this));

        poiSearch = new MKSearch();

        poiSearchListener = new SearchResultListener();
        // The listener is bound when the engine is initialised, so searchNearBy results also
        // arrive there.
        poiSearch.init(mapManager, poiSearchListener);

        // 定位启动
        // 声明LocationClient类
        if (locationClient == null) {
            locationClient = new LocationClient(getApplication());
        }
        // （1）注册定位监听函数
        locationListener = new LocationListener(this);
        locationClient.registerLocationListener(locationListener);

        // （2）设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll");
        // Also set: GPS is on, results include an address, and coordinates are in the bd09ll
        // system.
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.setPriority(1);
        locationClient.setLocOption(option);

        // 开始定位
        if (!locationClient.isStarted()) {
            locationClient.start();
        }

        // 判断loc是否是null，可能启动比较慢，所以在都没有null的情况下请求定位
        if (locationClient != null && locationClient.isStarted())
            locationClient.requestLocation();
        else {
            LogUtil.logWarning("[LocateService]", "定位客户端尚未启动");
        }
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtil.logVerbose("[LocateService]", "开始定位搜索服务");
        // Restarts the client if it was stopped.
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
        Log.d("[LocateService]", "onStart");
    }

    @Override
    public void onDestroy() {
        LogUtil.logVerbose("[LocateService]", "销毁定位搜索服务");
        Log.d("[LocateService]", "onDestroy");
        // The map manager is destroyed before the location client is stopped; both fields end up
        // null.
        if (mapManager != null) {
            mapManager.destroy();
            mapManager = null;
        }
        locationClient.stop();
        locationClient = null;

        super.onDestroy();
    }

    public final BDLocation getLastLocation() {// 获取最后一次定位的位置信息
        return lastLocation;
    }

    public final GeoPoint getGeoPoint() {// 获取最后一次定位的GeoPoint
        // With no fix yet, or a location type of 162 or above, the result is null. Otherwise
        // degrees become integer microdegrees, so 116.4 becomes 116400000.
        return lastLocation == null
                || lastLocation.getLocType() >= 162 ? null
                : new GeoPoint((int) (lastLocation.getLatitude() * 1e6),
                (int) (lastLocation.getLongitude() * 1e6));
    }

    /**
     * Sets the pending flag before asking the client for a fix.
     */
    public final void requestLocation() {
        requestPending = true;
        locationClient.requestLocation();
    }

    public final void searchNearBy(String query, GeoPoint geoPoint, int radius) {// 周边搜索接口
        poiSearch.poiSearchNearBy(query, geoPoint, radius);
    }

    public final List searchPois(String[] queries, GeoPoint location) {// 搜索指定关键词的兴趣点的接口
        LogUtil.logVerbose("[LocateService]", "开始查询周边兴趣点");
        // Without a location it logs and returns null, leaving the flags, counters and poiResults
        // unchanged.
        if (location == null) {
            LogUtil.logVerbose("[LocateService]", "没有定位信息，不能查询兴趣点");
            return null;
        }
        // Listener state is reset and its callback set before the worker thread starts, so the
        // search never runs against a stale callback or old results.
        this.searching = true;
        poiSearchListener.setMultiKeyword(true);
        poiSearchListener.resetPoiCount();
        poiResults.clear();
        poiSearchListener.setPoiCallback(new PoiSearchListener(this, queries));
        new Thread(new PoiSearchRunnable(this, queries, location)).start();
        // Results are never returned here; the method always returns null.
        return null;
    }

    public final MKSearch getPoiSearch() {
        return poiSearch;
    }

    public final BMapManager getMapManager() {
        return mapManager;
    }

    public final LocationSubscriber getLocationSubscriber() {
        // Created on first request and reused afterwards.
        if (locationSubscriber == null) {
            locationSubscriber = new LocationSubscriber(this);
        }
        return locationSubscriber;
    }

    public final SearchResultListener getPoiSearchListener() {
        return poiSearchListener;
    }

    public final LinearLayout createLocationPanel(final Context context) {
        // Built once per service; later calls return the same panel, whatever context they pass.
        if (locationPanel == null) {
            locationPanel = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.choose_locationlist, null);
            ListView lv = (ListView) locationPanel
                    .findViewById(R.id.choose_location_listview);
            lv.setOnItemClickListener(itemClickListener);
            poiAdapter = new POILocationAdapter(context, poiResults);
            final EditText et = (EditText) locationPanel
                    .findViewById(R.id.choose_locationlist_search_content);
            ImageView imageView = (ImageView) locationPanel
                    .findViewById(R.id.choose_locationlist_search_btn);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String search = et.getText().toString();
                    // A blank or whitespace-only query shows a toast and starts no search.
                    if (search == null || search.trim().equals("")) {
                        Toast.makeText(context, "请输入搜索的内容", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // 尚未定位时传入null，由searchPois处理
                    searchPois(new String[]{search},
                            lastLocation == null ? null
                                    : new GeoPoint((int) (lastLocation.getLatitude() * 1E6),
                                    (int) (lastLocation.getLongitude() * 1E6)));
                }
            });
            lv.setAdapter(poiAdapter);
        }
        return locationPanel;
    }

    public static void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        LocateService.itemClickListener = itemClickListener;
    }

    public static void setPoiSearching(boolean poiSearching) {
        LocateService.poiSearching = poiSearching;
    }
}
