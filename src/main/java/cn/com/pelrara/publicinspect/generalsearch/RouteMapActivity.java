/*
 * Plans a driving route and lets the user step through it. onCreate reads searchType: 0 searches
 * at once from the given start to the given end, while 1 and 2 only set the end node, and
 * finishLocation later searches from the located point. The static showDrivingRoute draws the
 * first route of the first plan, shows its total distance, fits the map to it and sets stepIndex
 * to -1. nodeClick then walks the steps with the previous and next buttons, wrapping through begin
 * and end states. The navigation area hands the route's endpoints to Baidu Map navigation and
 * offers an install dialog when that fails.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.R;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKStep;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 
 * 规划路线图实例
 */
public class RouteMapActivity extends MapActivity {
	static final String logTag = RouteMapActivity.class.getSimpleName();

	/** 打开百度地图导航的按钮 */
	private LinearLayout navigationLayout;

	private BroadcastReceiver receiver = null;
	// 定义控制上一条、下一条Button变量
	private ImageView prevButton = null;
	private ImageView nextButton = null;
	TextView totalDistanceView = null;

	/** 记录路线数据的变量 */
	int stepIndex = -2;
	MKRoute route = null;
	RouteOverlay routeOverlay = null;
	private boolean initialized = false;
	ItemizedOverlay markerOverlay;
	private OverlayItem markerItem;

	/** 搜索相关 */
	private MKPlanNode startNode;
	private MKPlanNode endNode;
	private int searchType;

	/** 定位 */
	private LocateService locateService;
	private LocationSubscriber locationSubscriber;

	/** 浮出框 */
	View stepDetailView;
	TextView stepContentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		buildTitle("路线规划", true, "返回");

		mapPoiSimpleInfo = (LinearLayout) this
				.findViewById(R.id.map_poi_simple_info);
		mapPoiSimpleInfo.setVisibility(View.GONE);

		poiSimpleInfo = LayoutInflater.from(this).inflate(R.layout.routeplan2, mapPoiSimpleInfo);
		poiSimpleInfo.setVisibility(View.GONE);

		// 实例化出"浮出框"对象
		stepDetailView = this.findViewById(R.id.step_detail);
		stepContentView = (TextView) this.findViewById(R.id.step_content);
		navigationLayout = (LinearLayout) this.findViewById(R.id.navigation);

		// 实例化控制上一条、下一条Button变量
		prevButton = (ImageView) this.findViewById(R.id.pre);
		nextButton = (ImageView) this.findViewById(R.id.next);

		totalDistanceView = (TextView) this.findViewById(R.id.total_distance);

		// 返回键
		Button backButton = (Button) this.findViewById(R.id.map_title_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			// 关闭地图框
			public void onClick(View v) {
				finish();
			}
		});

		// 路线节点浏览
		View.OnClickListener stepClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				nodeClick(v);
			}
		};

		// 为"上一条"设置不可用图标
		prevButton.setImageResource(R.drawable.left_unable);
		// The starting state matches stepIndex -1: there is nothing before the beginning, so only
		// next is offered.
		prevButton.setClickable(false);
		prevButton.setOnClickListener(stepClickListener);

		// 为"下一条"设置可用图标
		nextButton.setImageResource(R.drawable.right);
		nextButton.setClickable(true);
		nextButton.setOnClickListener(stepClickListener);

		navigationLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a planned route there are no endpoints to hand to navigation, so the
				// click does nothing.
				if (route == null) {
					return;
				}
				NaviPara para = new NaviPara();
				para.startPoint = route.getStart();
				para.startName = "从这里开始";
				para.endPoint = route.getEnd();
				para.endName = "到这里结束";

				try {
					BaiduMapNavigation.openBaiduMapNavi(para,
							RouteMapActivity.this);
				} catch (BaiduMapAppNotSupportNaviException e) {
					// Thrown when the navigation app is missing or too old; the dialog then asks
					// whether to install it.
					Log.e(logTag, "[onClick]", e);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							RouteMapActivity.this);
					builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
					builder.setTitle("提示");
					builder.setPositiveButton("确认",
							new InstallNaviPositiveListener(RouteMapActivity.this));
					builder.setNegativeButton("取消",
							new InstallNaviNegativeListener(RouteMapActivity.this));
					builder.create().show();
				}
			}
		});

		// 处理数据
		Bundle bundle = this.getIntent().getExtras();

		searchType = bundle.getInt("searchType");

		switch (searchType) {
		// 起点到终点
		case 0:
			String startAddDesc = bundle
					.getString("startAddDesc");
			// Cases 0 and 2 take coordinates as ints already scaled by 1E6 and use them directly
			// in GeoPoint.
			int startLatInt = bundle.getInt("startLat");
			int startLonInt = bundle.getInt("startLon");

			// 设置起点
			startNode = new MKPlanNode();
			startNode.name = startAddDesc;
			startNode.pt = new GeoPoint(startLatInt, startLonInt);

			// 设置终点
			String endAddDesc = bundle
					.getString("endAddDesc");
			int endLatInt = bundle.getInt("endLat");
			int endLonInt = bundle.getInt("endLon");

			// 设置终点为点标
			endNode = new MKPlanNode();
			endNode.name = endAddDesc;
			endNode.pt = new GeoPoint(endLatInt, endLonInt);

			if (startNode != null) {
				this.mapView.getController().animateTo(startNode.pt);
				// Only case 0 knows its start at this point, so it is the only case that searches
				// during onCreate.
				search.drivingSearch(startNode.name, startNode, endNode.name,
						endNode);
			}
			break;
		// 定位到点
		case 1: {
			double endLatitude = bundle.getDouble(
					"latitude", 0);
			double endLongtitude = bundle.getDouble(
					"longitude", 0);

			// 设置终点为点标
			if (endLatitude > 0 && endLongtitude > 0) {
				// Only positive latitude and longitude are used, and missing extras default to 0,
				// which leaves endNode unset. Degrees are scaled by 1E6, so 39.915 becomes
				// 39915000.
				this.mapView.getController().animateTo(
						new GeoPoint((int) (endLatitude * 1E6), (int) (endLongtitude * 1E6)));

				endNode = new MKPlanNode();
				endNode.pt = new GeoPoint((int) (endLatitude * 1E6),
						(int) (endLongtitude * 1E6));
			}
			break;
		}
		// 点到定位
		case 2:
			// 设置终点
			String endAddDesc2 = bundle
					.getString("endAddDesc");
			int endLatInt2 = bundle.getInt("endLat");
			int endLonInt2 = bundle.getInt("endLon");

			// 设置终点为点标
			endNode = new MKPlanNode();
			endNode.name = endAddDesc2;
			endNode.pt = new GeoPoint(endLatInt2, endLonInt2);
			break;
		default:
			break;
		}

		// 定位
		locateService = MainActivity.locateService;
		locationSubscriber = locateService.getLocationSubscriber();
		locationSubscriber.setListener(new RouteMapLocationCallback(this));

		Log.d(logTag, "[onCreate]end");
	}

	/** 定位完成后，以定位点为起点规划路线 */
	public void finishLocation() {
		// 定位到点 或 点到定位，起点是定位点
		if (searchType == 1 || searchType == 2) {
			// Case 0 already searched in onCreate, so a location fix is ignored there.
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			// The same positive-only check as case 1 applies here, and the search passes null for
			// both names.
			if (latitude > 0 && longitude > 0) {
				startNode = new MKPlanNode();
				startNode.pt = new GeoPoint((int) (latitude * 1E6),
						(int) (longitude * 1E6));
				search.drivingSearch(null, startNode, null, endNode);
			}
		}
	}

	/** 添加路线节点标记图层 */
	static void addMarkerOverlay(RouteMapActivity activity) {
		// The overlay is created once and added only when absent, so repeated calls do not stack
		// duplicate layers.
		if (activity.markerOverlay == null) {
			activity.markerOverlay = new ItemizedOverlay(activity.getResources()
					.getDrawable(R.drawable.icon_openmap_focuse_mark), activity.mapView);
		}
		if (!activity.mapView.getOverlays().contains(activity.markerOverlay)) {
			activity.mapView.getOverlays().add(activity.markerOverlay);
		}
	}

	/**
	 * 在地图上标出路线节点
	 */
	final void showStepMarker(MKStep step) {
		if (step != null) {
			// One marker item is reused: the first step creates it, and later steps move it and
			// update the overlay.
			if (markerItem == null) {
				markerItem = new OverlayItem(step.getPoint(), "mark", null);
				markerOverlay.addItem(markerItem);
			} else {
				markerItem.setGeoPoint(step.getPoint());
				markerOverlay.updateItem(markerItem);
			}
		}
		// 刷新地图
		mapView.refresh();
	}

	/** 显示驾车路线及总距离，并从起点前一步开始浏览节点 */
	static void showDrivingRoute(RouteMapActivity activity, MKDrivingRouteResult result) {
		if (activity.routeOverlay == null) {
			activity.routeOverlay = new RouteStepOverlay(activity, activity, activity.mapView);
		}
		// Only the first route of the first plan is shown; the same route is stored in route below
		// for stepping and navigation.
		activity.routeOverlay.setData(result.getPlan(0).getRoute(0));
		activity.totalDistanceView.setText("总距离:" + result.getPlan(0).getDistance() + "米");
		if (!activity.mapView.getOverlays().contains(activity.routeOverlay)) {
			activity.mapView.getOverlays().add(activity.routeOverlay);
		}
		activity.mapView.refresh();
		activity.mapView.getController().zoomToSpan(activity.routeOverlay.getLatSpanE6(),
				activity.routeOverlay.getLonSpanE6());
		activity.mapView.getController().animateTo(activity.routeOverlay.getCenter());
		activity.route = result.getPlan(0).getRoute(0);
		// Resets browsing to -1, the begin state before the first step, so next then shows step 0.
		// Indexes 0 to numSteps-1 name a step, numSteps is the end state past the last step, and
		// -2 holds until a route is shown.
		activity.stepIndex = -1;
	}

	/**
	 * 节点浏览
	 * 
	 * @param v
	 */
	public void nodeClick(View v) {
		// With 3 steps, next from -1 moves to 0, 1 and 2, showing each step's text. Previous from
		// -1 jumps to 3 and shows the end text at step 2's point. Next from 3 goes back to -1 with
		// the begin text at step 0, and previous from 0 also returns to -1.
		if (route == null) {
			return;
		}
		// 上一条，从起点前一步的-1的位置开始，如果点击上一条则回到终点，以此循环
		if (prevButton.equals(v) && stepIndex == -1) {
			stepIndex = route.getNumSteps();
			stepDetailView.setVisibility(View.VISIBLE);
			stepContentView.setText(R.string.end_tag);
			mapView.getController().animateTo(route.getStep(stepIndex - 1).getPoint());
			showStepMarker(route.getStep(stepIndex - 1));
		} else if (prevButton.equals(v) && stepIndex == 0) {
			stepIndex--;
			stepDetailView.setVisibility(View.VISIBLE);
			stepContentView.setText(R.string.begin_tag);
			mapView.getController().animateTo(route.getStep(0).getPoint());
			showStepMarker(route.getStep(0));
		} else if (prevButton.equals(v) && stepIndex > 0) {
			stepIndex--;
			mapView.getController().animateTo(route.getStep(stepIndex).getPoint());
			showStepMarker(route.getStep(stepIndex));
			stepDetailView.setVisibility(View.VISIBLE);
			stepContentView.setText(route.getStep(stepIndex).getContent());
		}
		// 上一条到了终点后，下个节点的索引位置为负值-1（起点的前一条），显示起点文字信息，点击下一条将显示指向终点的第一条信息
		if (nextButton.equals(v) && stepIndex == route.getNumSteps()) {
			// The next-button branches run only when v is next, so they never fire on the same
			// click as a previous-button branch, and each click moves the index at most once.
			stepIndex = -1;
			stepDetailView.setVisibility(View.VISIBLE);
			stepContentView.setText(R.string.begin_tag);
			mapView.getController().animateTo(route.getStep(0).getPoint());
			showStepMarker(route.getStep(0));
		} else if (nextButton.equals(v)
				&& stepIndex == route.getNumSteps() - 1) {
			// The marker goes to the last step before the index moves past it to numSteps, so the
			// end text sits at the last step's point.
			mapView.getController().animateTo(route.getStep(stepIndex).getPoint());
			showStepMarker(route.getStep(stepIndex));
			stepIndex++;
			stepDetailView.setVisibility(View.VISIBLE);
			stepContentView.setText(R.string.end_tag);
		} else if (nextButton.equals(v)
				&& stepIndex < route.getNumSteps() - 1) {
			stepIndex++;
			mapView.getController().animateTo(route.getStep(stepIndex).getPoint());
			showStepMarker(route.getStep(stepIndex));
			stepDetailView.setVisibility(View.VISIBLE);
			stepContentView.setText(route.getStep(stepIndex).getContent());
		}
		// 起点位置时"上一条"为非可点击状态
		if (stepIndex == -1) {
			// Button states are recomputed after every click from the new stepIndex.
			prevButton.setImageResource(R.drawable.left_unable);
			prevButton.setClickable(false);
		} else {
			prevButton.setImageResource(R.drawable.left);
			prevButton.setClickable(true);
		}
		// 最后一步时"下一条"为非可点击状态
		if (stepIndex == route.getNumSteps() - 1) {
			// With 1 step, index 0 is also the last, so next is disabled right after that step is
			// shown.
			nextButton.setImageResource(R.drawable.right_unable);
			nextButton.setClickable(false);
		} else {
			nextButton.setImageResource(R.drawable.right);
			nextButton.setClickable(true);
		}
	}

	// 关闭地图框
	public void goBack(View v) {
		finish();
	}
}
