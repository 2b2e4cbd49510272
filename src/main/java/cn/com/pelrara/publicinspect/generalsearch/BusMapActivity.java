/*
 * Route-planning screen built on MapActivity's map layout. It hides the map title buttons and
 * shows the transit title bar instead. It works in one of two modes. With an end point passed in
 * the intent, the start is the current location and walking is the default. Without one, the user
 * types start and end names and bus is the default. A single click listener handles back, the
 * three travel-mode buttons and the search button. A search dispatches to a driving, transit or
 * walking search in the located city, and the results return through BusRouteListener.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * @description 公交搜索页面
 */
public class BusMapActivity extends MapActivity
{
  private ImageView vectorButton;
  /**
   * 卫星地图按钮
   */
  private ImageView satelliteButton;
  /**
   * 兴趣点显示按钮
   */
  private ImageView interestButton;
  
  private Button backButton;
  /**
   * 小汽车搜索
   */
  Button carButton;
  /**
   * 公交车
   */
  Button busButton;
  /**
   * 步行
   */
  Button walkButton;
  /**
   * 搜索输入框布局容器
   */
  private LinearLayout searchLayout;
  /**
   * 搜索描述
   */
  private TextView searchDesc;
  /**
   * 起始位置输入框
   */
  EditText startSearchInput;
  /**
   * 结束位置输入框
   */
  EditText endSearchInput;
  /**
   * 路线搜索按钮
   */
  ImageView searchButton;
  /**
   * 路线规划布局容器
   */
  LinearLayout routePlanLayout;
  
  /**
   * 路线图集合
   */
  ListView routeListView;
  /**
   * 搜索结果数据适配对象
   */
  ArrayAdapter routeAdapter;
  
  /**
   * 终点的纬度
   */
  int endLat = 0;
  
  /**
   * 终点的经度
   */
  int endLon = 0;
  
  /**
   * 是否已经存在终点
   */
  boolean hasEndPoint = false;
  
  /**
   * 公交路线覆盖物
   */
  TransitOverlay transitOverlay = null;
  
  /**
   * 汽车路线覆盖物
   */
  RouteOverlay routeOverlay = null;
  
  /**
   * Not read or written anywhere in this class.
   */
  boolean searchDone = false;
  
  /**
   * 默认公交出行
   */
  int travelMode = SearchConstants.TYPE_SECOND;
  
  /**
   * Holds the BusRouteListener that onCreate registers on mapHelper to receive route search
   * results.
   */
  private RouteCallback routeListener;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    // 从intent中获取终点坐标
    Intent intent = this.getIntent();
    // The extras are read as doubles, truncated to int, and later passed straight into GeoPoint.
    // The caller must therefore send them already scaled by 1e6, the same scaling applied below to
    // locationData; a latitude of 31.5 arrives as 31500000.0. A missing extra gives 0, which means
    // no end point.
    endLat = (int)intent.getDoubleExtra("endLat", 0);
    endLon = (int)intent.getDoubleExtra("endLon", 0);
    
    vectorButton = (ImageView)this.findViewById(R.id.map_vector);
    satelliteButton = (ImageView)this.findViewById(R.id.map_sallite);
    interestButton = (ImageView)findViewById(R.id.map_imgShowInterest);
    // 因为该页面不需要这三个title按钮，所以全部隐藏
    vectorButton.setVisibility(View.GONE);
    satelliteButton.setVisibility(View.GONE);
    interestButton.setVisibility(View.GONE);
    // titlePanel, busTitle, locationData, search, locateService and locateListener are not
    // declared here; they are inherited from MapActivity.
    titlePanel.setVisibility(View.GONE);
    
    // 初始化换乘标题栏控件
    busTitle.setVisibility(View.VISIBLE);
    
    backButton = (Button)findViewById(R.id.map_bus_title_back);
    carButton = (Button)findViewById(R.id.map_bus_title_car);
    busButton = (Button)findViewById(R.id.map_bus_title_bus);
    walkButton = (Button)findViewById(R.id.map_bus_title_walking);
    searchLayout = (LinearLayout)findViewById(R.id.map_search_ll);
    // 开始位置
    startSearchInput = (EditText)findViewById(R.id.map_et_search);
    // 开始位置描述
    searchDesc = (TextView)findViewById(R.id.map_et_search_desc);
    // 结束位置
    endSearchInput = (EditText)findViewById(R.id.map_et_search_end);
    // 搜索按钮
    searchButton = (ImageView)findViewById(R.id.map_btn_search);
    routePlanLayout = (LinearLayout)findViewById(R.id.map_route_plan);
    routeListView = (ListView)findViewById(R.id.map_route_plan_list);
    
    // Both coordinates must be positive to count as an end point. If either is 0 or negative, the
    // screen falls back to typed input. With an end point the input bar is hidden and walking
    // becomes the travel mode.
    if (endLat > 0 && endLon > 0)
    {
      searchLayout.setVisibility(View.GONE);
      hasEndPoint = true;
      travelMode = SearchConstants.TYPE_THIRD;
      
    }
    else
    {
      // In typed mode the description and the end input are shown, so both a start and an end can
      // be entered.
      searchLayout.setVisibility(View.VISIBLE);
      searchDesc.setVisibility(View.VISIBLE);
      endSearchInput.setVisibility(View.VISIBLE);
      startSearchInput.setHint("起始位置");
      endSearchInput.setHint("目标位置");
    }
    
    // One listener serves all five buttons. Each mode button sets travelMode and selects only
    // itself, so exactly one of the three stays highlighted.
    View.OnClickListener clickLister = new View.OnClickListener()
    {
      public void onClick(View v)
      {
        
        switch (v.getId())
        {
        
          // 标题栏返回按钮
          case R.id.map_bus_title_back:
          {
            finish();
            return;
          }
          // 公交出行
          case R.id.map_bus_title_bus:
          {
            travelMode = SearchConstants.TYPE_SECOND;
            carButton.setSelected(false);
            busButton.setSelected(true);
            walkButton.setSelected(false);
            // Without an end point, a mode button only changes the mode, and the search runs when
            // the search button is pressed. With an end point, a mode press falls through and
            // searches at once.
            if (!hasEndPoint)
            {
              return;
            }
            break;
          }
          // 汽车出行
          case R.id.map_bus_title_car:
          {
            travelMode = SearchConstants.TYPE_FIRST;
            carButton.setSelected(true);
            busButton.setSelected(false);
            walkButton.setSelected(false);
            if (!hasEndPoint)
            {
              return;
            }
            break;
          }
          // 步行出行
          case R.id.map_bus_title_walking:
          {
            travelMode = SearchConstants.TYPE_THIRD;
            carButton.setSelected(false);
            busButton.setSelected(false);
            walkButton.setSelected(true);
            if (!hasEndPoint)
            {
              return;
            }
            break;
          }
          // The search button always falls through to the search below, in either mode.
          case R.id.map_btn_search:
          {
            break;
          }
          default:
          {
            // Any other view id returns without searching; back has already returned above.
            return;
          }
        }
        
        // 点击搜索
        MKPlanNode start = new MKPlanNode();
        MKPlanNode end = new MKPlanNode();
        
        // In end-point mode the start is the current location scaled by 1e6, so a latitude of
        // 31.23 becomes 31230000. Both points are set only when a positive current location is
        // known. Otherwise neither node is given a point.
        if (endLat > 0 && endLon > 0)
        { // 换乘模式
          // 设置起点
          if (null != locationData && locationData.longitude > 0 && locationData.latitude > 0)
          { // 获取当前位置作为搜索起点
            start.pt =
                new GeoPoint((int)(locationData.latitude * 1e6), (int)(locationData.longitude * 1e6));
            // 设置终点
            end.pt = new GeoPoint(endLat, endLon);
          }
        }
        else
        { // 输入起终点搜索模式
          // In typed mode the nodes carry place names instead of points, and the search resolves
          // them in the located city.
          start.name = startSearchInput.getText().toString();
          end.name = endSearchInput.getText().toString();
        }
        
        // Driving and walking searches take a city code for both the start and the end, while a
        // transit search takes a single city.
        if (travelMode == SearchConstants.TYPE_FIRST)
          //搜索汽车方案
          search.drivingSearch(AppConfig.getLocateCityCode(),
                                              start, AppConfig.getLocateCityCode(), end);
        else if (travelMode == SearchConstants.TYPE_SECOND)
          //搜索公交换乘方案
          search.transitSearch(AppConfig.getLocateCityCode(), start, end);
        else if (travelMode == SearchConstants.TYPE_THIRD)
          //搜索步行换乘方案
          search.walkingSearch(AppConfig.getLocateCityCode(),
                                              start, AppConfig.getLocateCityCode(), end);
      }
    };
    
    // 有终点时默认步行，否则默认公交
    if (hasEndPoint)
    {
      // The initial highlight matches the travelMode chosen above, so the title bar and the next
      // search agree.
      walkButton.setSelected(true);
    }
    else
    {
      busButton.setSelected(true);
    }
    
    // 设置按钮监听事件
    backButton.setOnClickListener(clickLister);
    carButton.setOnClickListener(clickLister);
    busButton.setOnClickListener(clickLister);
    walkButton.setOnClickListener(clickLister);
    searchButton.setOnClickListener(clickLister);
    
    // Route results arrive through the search listener obtained from locateService;
    // BusRouteListener receives this activity so it can draw the results.
    mapHelper = locateService.getPoiSearchListener();
    routeListener = new BusRouteListener(this);
    /**
     * 设置路线搜索结果回调
     */
    mapHelper.setRouteCallback(routeListener);
    // Replaces the inherited location listener with one bound to this activity.
    locateListener = new BusLocationListener(this);
    
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    
    // startPage here must stay paired with endPage in onPause under the same page name.
    PageTracker.startPage(BusMapActivity.class.getSimpleName());
    PageTracker.resumeSession(this);
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    
    PageTracker.endPage(BusMapActivity.class.getSimpleName());
    PageTracker.pauseSession(this);
  }
  
  /**
   * 搜索结果监听器
   */
  protected SearchResultListener mapHelper;
}
