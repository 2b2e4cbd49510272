/*
 * Shows a map screen that borrows the shared location service's map manager and POI search. It
 * centers the map on a saved, last-located or intent-supplied point and wires the zoom and locate
 * buttons. The static LocateService callback is set to this screen's listener in onCreate and
 * onResume and cleared in onPause. The pull button's label and visibility come from a small state
 * number set through setPullImgState, which switchToStatus picks from the old and new MapStatus.
 * Helper methods slide panels in or out with 300 ms translate animations.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.StepLoadListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 显示通用地图,支持定位、地图浏览功能
 */
public class MapActivity extends Activity implements OnClickListener
{
	// /是否使用已选的中心点
	public static boolean useSavedCenter = false;

	// 按钮
	private ImageView zoomInButton;
	private ImageView zoomOutButton;
	private ImageView locateButton;

	protected RelativeLayout titlePanel;
	protected RelativeLayout busTitle;

	// /地图控件
	public MyMapView mapView;

	// /地图PopupOverlay 的上的搜索按钮Panel
	public LinearLayout searchPanel;
	public LinearLayout mapPoiSimpleInfo;// 兴趣点简要信息的容器
	public View poiSimpleInfo;// 兴趣点简要信息面板

	public View busPanel;

	// /搜索结果列表
	public LinearLayout listPanel;
	public StepLoadListView listView;

	/**
	 * Current map state, starting at AUTO; switchToStatus reads it as the previous state before
	 * replacing it.
	 */
	private MapStatus status = MapStatus.AUTO;

	protected LocationData locationData;
	private BMapManager mapManager;
	public MKSearch search;
	public BDLocation location;
	public LocateService locateService;
	private MKMapViewListener mapViewListener;
	private View pullImage;
	/**
	 * Created once per instance and handed to the static LocateService.locateCallback in onCreate
	 * and onResume.
	 */
	protected LocationCallback locateListener = new MapActivityLocationListener(this);
	protected LocationOverlay compassOverlay;
	// /表示是否是自动定位
	protected boolean centered = true;
	protected boolean busMode = false;

	/**
	 * state == 0 显示的是”地图 state == 1 显示的是”搜索” state == 2 显示的是”列表”，其他值不显示
	 */
	public void setPullImgState(int state)
	{
		LogUtil.logVerbose("[MapActivity]", "state:" + state);
		// The view is cast to Button, so pull_img must be a Button in the layout; any value other
		// than 0, 1 or 2 hides it (switchToStatus passes 100 for that).
		switch (state)
		{
			case 0:
			{
				// /显示的是地图
				((Button)pullImage).setText("地图");
				pullImage.setVisibility(View.VISIBLE);
				pullImage.setEnabled(true);

				break;
			}
			case 1:
			{
				// /显示的是搜索
				((Button)pullImage).setText("搜索");
				pullImage.setVisibility(View.VISIBLE);
				pullImage.setEnabled(true);

				break;
			}
			case 2:
			{
				((Button)pullImage).setText("列表");
				pullImage.setVisibility(View.VISIBLE);
				pullImage.setEnabled(true);

				break;
			}
			default:
			{
				// /不显示
				pullImage.setVisibility(View.GONE);
				break;
			}
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Static, so it is recomputed from AppConfig each time an instance is created.
		useSavedCenter = AppConfig.isMapOpened();

		// MainActivity.locateService must already be set, since its map manager and POI search are
		// read right away.
		locateService = MainActivity.locateService;
		mapManager = locateService.getMapManager();
		search = locateService.getPoiSearch();

		// The layout must be set before any findViewById call below.
		this.setContentView(R.layout.mapfragment);

		titlePanel = (RelativeLayout)findViewById(R.id.map_title);
		busTitle = (RelativeLayout)findViewById(R.id.map_bus_title);
		mapView = (MyMapView)findViewById(R.id.map_view);
		zoomInButton = (ImageView)findViewById(R.id.map_zoomin);
		zoomOutButton = (ImageView)findViewById(R.id.map_zoomout);
		locateButton = (ImageView)findViewById(R.id.map_imgLocate);
		mapPoiSimpleInfo = (LinearLayout)findViewById(R.id.map_poi_simple_info);
		// Inflated with no parent, so it is not shown until some code adds it to a container.
		poiSimpleInfo = android.view.LayoutInflater.from(this).inflate(R.layout.map_poi_simple_info_panel, null);

		buildTitle("地图浏览", false, null);

		pullImage = findViewById(R.id.pull_img);
		pullImage.setVisibility(View.VISIBLE);
		((Button)pullImage).setText("标点");
		// The activity's own onClick is empty, so tapping this button does nothing in this class.
		pullImage.setOnClickListener(this);

		// One listener serves all three map buttons and dispatches on the view id.
		OnClickListener l = new OnClickListener()
		{
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.map_zoomin:
						mapView.getController().zoomIn();
						break;
					case R.id.map_zoomout:
						mapView.getController().zoomOut();
						break;
					case R.id.map_imgLocate:
						requestLocClick(false);
						break;
					default:
						break;
				}
			}
		};
		zoomInButton.setOnClickListener(l);
		zoomOutButton.setOnClickListener(l);
		locateButton.setOnClickListener(l);

		mapViewListener = new MapActivityViewListener(this);
		mapView.regMapViewListener(mapManager, mapViewListener);
		mapView.getController().enableClick(true);
		// Center order: the saved chosen point or the last located point, then overridden below by
		// intent coordinates when both are positive.
		if (useSavedCenter)
		{
			mapView.getController().setCenter(AppConfig.getChoosedGeoPoint());
		}
		else
		{
			// /默认显示当前位置
			mapView.getController().setCenter(AppConfig.getLocateGeoPoint());
		}

		// 外部传入有效经纬度时，以它作为中心点
		Intent i = this.getIntent();
		if (i != null)
		{
			// The default of -1 fails the positive check, so missing extras, and zero or negative
			// coordinates, leave the earlier center.
			double coordinateX = i.getDoubleExtra("coordinateX", -1);
			double coordinateY = i.getDoubleExtra("coordinateY", -1);
			if (coordinateX > 0 && coordinateY > 0)
			{
				// GeoPoint takes latitude first in millionths of a degree, so coordinateY is
				// latitude; e.g. 39.915 becomes 39915000, with the cast truncating any remainder.
				GeoPoint poiCenter = new GeoPoint((int)(coordinateY * 1E6), (int)(coordinateX * 1E6));
				mapView.getController().setCenter(poiCenter);
			}
		}

		// Zoom level 16 is applied whichever center was chosen.
		mapView.getController().setZoom(16);

		compassOverlay = new LocationOverlay(mapView);
		compassOverlay.enableCompass();

		// Set here and again in onResume, because onPause clears it.
		LocateService.locateCallback = locateListener;

	}

	public void requestSearch(String keyword, GeoPoint pt, int radius)
	{
		// Only starts the search; results come back through the MKSearch listener, not through
		// this method.
		search.poiSearchNearBy(keyword, pt, radius);
	}

	public void requestLocClick(boolean isFirstEntering)
	{
		// The location read right after the request is the service's last stored one, which may be
		// older than this request.
		locateService.requestLocation();
		location = locateService.getLastLocation();

		// The map moves only when a last location exists and its type code is below 162. Any other
		// result leaves the view where it is and shows a failure message.
		if (location != null && location.getLocType() < 162)
		{
			// With a saved center, a valid fix is still required, but the map moves to the chosen
			// point rather than to the fix.
			if (useSavedCenter)
			{
				mapView.getController().animateTo(AppConfig.getChoosedGeoPoint());
			}
			else
			{
				if (location == null)
				{
					Toast.makeText(MapActivity.this, "定位失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Degrees become microdegrees, e.g. latitude 31.2304 gives 31230400.
					mapView.getController()
						.animateTo(new GeoPoint((int)(location.getLatitude() * 1e6), (int)(location.getLongitude() * 1e6)));
				}
			}
		}
		else
		{
			Toast.makeText(MapActivity.this, "定位失败，请检查网络", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onDestroy()
	{
		// The map view is released before the activity's own teardown.
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		mapView.onPause();
		// Cleared so the location service holds no callback into this screen while it is paused.
		LocateService.locateCallback = null;
		super.onPause();
		PageTracker.onPageEnd("MapActivity");
		PageTracker.onPause(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onResume()
	{
		// Reinstalled before the map view resumes, so location updates reach this screen again.
		LocateService.locateCallback = locateListener;

		mapView.onResume();
		super.onResume();
		PageTracker.onPageStart("MapActivity");
		PageTracker.onResume(this);
	}

	public void buildTitle(String mapTitle, boolean backEnable, String backName)
	{
		// A null listener makes the four-argument form use the default back action.
		buildTitle(mapTitle, backEnable, backName, null);
	}

	/**
	 * 构造Title标题栏
	 * @param mapTitle
	 *            标题
	 * @param backEnable
	 *            是否显示返回
	 * @param backName
	 *            返回标题
	 * @param click
	 *            返回事件，为空时使用默认返回
	 */
	public void buildTitle(String mapTitle, boolean backEnable, String backName, OnClickListener click)
	{
		// 地图类型
		TextView titleTextView = (TextView)findViewById(R.id.map_title_txt);

		// 返回按钮
		Button backButton = (Button)findViewById(R.id.map_title_back);

		titleTextView.setText(mapTitle);
		// When back is disabled the button is only hidden; its earlier text and listener are kept.
		if (backEnable)
		{
			backButton.setVisibility(View.VISIBLE);
			// 设置返回的Title
			backButton.setText(backName);
			// 返回事件
			if (click != null)
			{
				backButton.setOnClickListener(click);
			}
			else
			{
				// The default back action removes this activity through the application's activity
				// stack.
				backButton.setOnClickListener(new OnClickListener()
				{

					public void onClick(View v)
					{
						PublicInspectApp.getInstance().popActivity(MapActivity.this);
					}
				});
			}
		}
		else
		{
			backButton.setVisibility(View.GONE);
		}
	}

	public void onClick(View v)
	{
	}

	/**
	 * 切换地图状态
	 */
	public void switchToStatus(MapStatus to)
	{
		// Two steps: leaving SEARCH shows the "地图" label (state 0), leaving SEARCH_RES hides the
		// button; then moving to AUTO hides it and moving to SEARCH_RES shows state 0. Other
		// targets keep the first step's result; e.g. SEARCH to SEARCH_RES sets state 0 twice and
		// shows "地图".
		switch (status)
		{
			case SEARCH:
			{
				setPullImgState(0);
				break;
			}
			case SEARCH_RES:
			{
				setPullImgState(100);
				break;
			}
			default:
		}

		if (to == MapStatus.AUTO)
		{
			setPullImgState(100);
		}
		else if (to == MapStatus.SEARCH_RES)
		{
			setPullImgState(0);
		}

		status = to;
	}

	/**
	 * Reads the "p" array and prints each entry's fields to standard output, then returns null on
	 * every path; a missing field makes getString throw JSONException, which ends the loop and is
	 * logged.
	 */
	public List parsePOI(String json)
	{
		JSONTokener jsonparse = new JSONTokener(json);
		JSONObject jsonobj;
		try
		{
			jsonobj = (JSONObject)jsonparse.nextValue();
			// 得到周边数据
			JSONArray jsonarry = jsonobj.getJSONArray("p");

			for (int i = 0; i < jsonarry.length(); i++)
			{
				JSONObject obj = jsonarry.optJSONObject(i);
				System.out.println("------------------------------------------");
				System.out.println(obj.getString("addr"));

				System.out.println(obj.getString("y"));// 纬度
				System.out.println(obj.getString("x"));// 经度
				System.out.println(obj.getString("dis"));// 距离
				System.out.println(obj.getString("tel"));
				System.out.println(obj.getString("name"));

			}
		}
		catch (JSONException e1)
		{
			LogUtil.logError("[MapActivity]", "解析POI信息失败:  " + e1.getMessage());
		}
		return null;
	}

	public void getPanelIn(boolean isSlideFromLeft, View slideview)
	{
		// Brought to the front so the sliding panel draws above its siblings.
		slideview.bringToFront();
		Animation mHiddenAction;

		if (isSlideFromLeft)
		{
			// Starts 435 px to the left and slides to its place in 300 ms; fill-after keeps it at
			// the end position.
			mHiddenAction = new TranslateAnimation(-435.0F, 0.0F, 0.0F, 0.0F);
			mHiddenAction.setDuration(300L);
			mHiddenAction.setFillEnabled(true);
			mHiddenAction.setFillAfter(true);
		}
		else
		{
			mHiddenAction = new TranslateAnimation(435.0F, 0.0F, 0.0F, 0.0F);
			mHiddenAction.setDuration(300L);
			mHiddenAction.setFillEnabled(true);
			mHiddenAction.setFillAfter(true);
		}

		// Made visible right after the animation starts, so the slide plays on a shown view.
		slideview.startAnimation(mHiddenAction);
		slideview.setVisibility(View.VISIBLE);
	}

	public void getPanelOut(boolean isSlideToLeft, View slideview)
	{
		Animation mHiddenAction;
		if (isSlideToLeft)
		{
			// True slides 435 px to the left, false 435 px to the right, both over 300 ms.
			mHiddenAction = new TranslateAnimation(0, -435.0f, 0.0F, 0.0F);
			mHiddenAction.setDuration(300L);
		}
		else
		{
			mHiddenAction = new TranslateAnimation(0, 435.0f, 0.0F, 0.0F);
			mHiddenAction.setDuration(300L);
		}
		slideview.startAnimation(mHiddenAction);
		slideview.setVisibility(View.GONE);

	}

	public void getPanelDownOut(boolean isSlideToLeft, View slideview)
	{
		Animation mHiddenAction;
		if (isSlideToLeft)
		{
			// Despite the parameter name, true moves the view 435 px down (positive Y) and false
			// moves it 435 px up.
			mHiddenAction = new TranslateAnimation(0, 0.0f, 0.0F, 435.f);
			mHiddenAction.setDuration(300L);
		}
		else
		{
			mHiddenAction = new TranslateAnimation(0, 0.0f, 0.0F, -435.f);
			mHiddenAction.setDuration(300L);
		}
		slideview.startAnimation(mHiddenAction);
		slideview.setVisibility(View.GONE);
	}

	public void getPanelDownIn(boolean isSlideFromLeft, View slideview)
	{
		Animation mHiddenAction;

		if (isSlideFromLeft)
		{
			// True enters from 435 px below, false from 435 px above, both ending at the view's
			// layout position.
			mHiddenAction = new TranslateAnimation(0.0f, 0.0f, 435.0F, 0.0F);
			mHiddenAction.setDuration(300L);
		}
		else
		{
			mHiddenAction = new TranslateAnimation(0.0f, 0.0F, -435.0F, 0.0F);
			mHiddenAction.setDuration(300L);
		}

		slideview.startAnimation(mHiddenAction);
		slideview.setVisibility(View.VISIBLE);
	}
}
