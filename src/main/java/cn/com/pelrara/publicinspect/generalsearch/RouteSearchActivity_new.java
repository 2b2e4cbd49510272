/*
 * Collects a route's start and end points and opens RouteMapActivity with their names and E6
 * coordinates. Each end is held in an MKPlanNode. Its text box shows free text, "我的位置" after a
 * location fix, or "地图上选定" after a pick in ChooseLocActivity. A location fix or a map pick goes to
 * whichever box has focus. Location results arrive through the static
 * LocateService.locateCallback, which this screen sets in onCreate and again in onResume. Search
 * goes ahead only when both nodes hold coordinates, so a typed address alone is never enough.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.report.ChooseLocActivity;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class RouteSearchActivity_new extends BaseActivity implements
		OnClickListener {

	private static final String TAG = RouteSearchActivity_new.class
			.getSimpleName();

	/**
	 * 定位相关
	 */
	public BDLocation location;
	public BMapManager mapManager = null;
	/**
	 * Taken from MainActivity's static field in onCreate and dereferenced at once, so it must be
	 * set before this screen is created.
	 */
	public LocateService locateService;
	/**
	 * Built in the constructor with a reference to this activity, then published through the
	 * static LocateService.locateCallback.
	 */
	public LocationCallback locationCallback;

	/**
	 * 图上搜索
	 */
	protected MKSearch mapSearch;

	/**
	 * 起点，终点，交换，图上选点，我的位置，收藏，检索
	 */
	private EditText startPointEdit;
	private EditText endPointEdit;
	private ImageButton transButton;

	private Button mapPointButton;
	private Button myLocButton;
	private Button favButton;

	private Button searchButton;

	/**
	 * 广播接收器
	 */
	private BroadcastReceiver receiver = null;

	/**
	 * 检索节点,起点和终点
	 */
	private MKPlanNode startNode = new MKPlanNode();
	private MKPlanNode endNode = new MKPlanNode();

	private ProgressDialog progressDialog;

	/**
	 * Set when "my location" is pressed, so the next fix may overwrite a focused box that already
	 * holds text. It is cleared only by a fix with positive coordinates.
	 */
	private boolean locating = false;

	public RouteSearchActivity_new() {
		locationCallback = new RouteLocationCallback(this);
	}

	/*
	 * 创建画面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取service
		locateService = MainActivity.locateService;
		mapManager = locateService.getMapManager();
		mapSearch = locateService.getPoiSearch();
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.route_search);
		// 初始化控件
		startPointEdit = (EditText) findViewById(R.id.startPoint);
		endPointEdit = (EditText) findViewById(R.id.endPoint);
		transButton = (ImageButton) findViewById(R.id.bTrans);
		mapPointButton = (Button) findViewById(R.id.bMapPoint);
		myLocButton = (Button) findViewById(R.id.bMyLoc);
		favButton = (Button) findViewById(R.id.bFav);
		searchButton = (Button) findViewById(R.id.bSearch);

		// 为按钮添加事件
		transButton.setOnClickListener(this);
		mapPointButton.setOnClickListener(this);
		myLocButton.setOnClickListener(this);
		favButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		Button routesearch_back = (Button) this
				.findViewById(R.id.routesearch_back);
		routesearch_back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				RouteSearchActivity_new.this.finish();
			}

		});

		// The static field holds one callback at a time, so this screen sets itself again in
		// onResume.
		LocateService.locateCallback=locationCallback;
	}

	/**
	 * 完成定位后，设置当前的位置值信息
	 */
	public void finishLocation() {
		// location is read without a null check, so it must be assigned before this runs. A fix
		// with a latitude or longitude of zero or below is ignored, and locating stays set.
		if (location.getLatitude() > 0 && location.getLongitude() > 0) {
			if (startPointEdit.isFocused()
					&& (locating || "".equals(startPointEdit.getText()
							.toString()))) {
				startPointEdit.setText("我的位置");
				// Degrees are scaled by 1E6 and truncated to int, e.g. 39.915 gives 39915000. Only
				// pt changes; the node's name keeps its earlier value.
				this.startNode.pt = new GeoPoint(
						(int) (location.getLatitude() * 1E6),
						(int) (location.getLongitude() * 1E6));
			} else if (endPointEdit.isFocused()
					&& (locating || "".equals(endPointEdit.getText().toString()))) {
				endPointEdit.setText("我的位置");
				this.endNode.pt = new GeoPoint(
						(int) (location.getLatitude() * 1E6),
						(int) (location.getLongitude() * 1E6));
			}

			locating = false;
		}
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/*
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/*
	 * 恢复
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		LocateService.locateCallback=locationCallback;
	}

	/*
	 * 返回，关闭当前画面
	 */
	public void goBack(View view) {
		finish();
	}

	/*
	 * 点击事件的处理
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 对于交换的处理
		case R.id.bTrans:
			// 对于节点进行交换操作
			Editable temp = this.startPointEdit.getText();
			startPointEdit.setText(endPointEdit.getText());
			endPointEdit.setText(temp);
			MKPlanNode tempNode = startNode;
			startNode = endNode;
			endNode = tempNode;
			break;
		// 图上选点
		case R.id.bMapPoint:
			// Request code 2 marks the start and 3 the end; onActivityResult tells them apart by
			// this code. With neither box focused, nothing opens.
			if (startPointEdit.isFocused()) {
				startActivityForResult(new Intent(this,
						ChooseLocActivity.class), 2);
			} else if (endPointEdit.isFocused()) {
				startActivityForResult(new Intent(this,
						ChooseLocActivity.class), 3);
			}
			break;
		// 我的位置
		case R.id.bMyLoc:
			locating = true;
			// Only starts the service. The position arrives later through the registered callback.
			Intent intent = new Intent(this, LocateService.class);
			startService(intent);
			Toast.makeText(RouteSearchActivity_new.this, "正在定位……",
					Toast.LENGTH_SHORT).show();
			break;
		// 检索
		case R.id.bSearch:
			String sPoint = startPointEdit.getText().toString();
			// 起点为空
			if (sPoint == null || sPoint.equals("")) {
				Toast.makeText(RouteSearchActivity_new.this, "请选择起点", Toast.LENGTH_SHORT).show();
				break;
			}
			// The two placeholder labels keep the node name set earlier. Any other text becomes
			// the name and clears the node's previous coordinates.
			if (!sPoint.equals("我的位置")
					&& !sPoint.equals("地图上选定")) {
				startNode.name = sPoint;
				startNode.pt = null;
			}

			// sPoint is reused for the end text; the same empty and placeholder rules apply.
			sPoint = endPointEdit.getText().toString();
			if (sPoint == null || sPoint.equals("")) {
				Toast.makeText(RouteSearchActivity_new.this, "请选择终点", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!sPoint.equals("我的位置")
					&& !sPoint.equals("地图上选定")) {
				endNode.name = sPoint;
				endNode.pt = null;
			}
			// A typed address has no coordinates; only a location fix or a map pick gives them.
			if (startNode.pt == null) {
				Toast.makeText(RouteSearchActivity_new.this, "请选择起点", Toast.LENGTH_SHORT).show();
				break;
			}
			if (endNode.pt == null) {
				Toast.makeText(RouteSearchActivity_new.this, "请选择终点", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent routeMapIntent = new Intent(RouteSearchActivity_new.this,
					RouteMapActivity.class);
			// Coordinates are sent as int E6 values, the same scale used when the nodes were
			// built.
			routeMapIntent.putExtra("searchType", 0);
			routeMapIntent.putExtra("startAddDesc", startNode.name);
			// pt is checked above; in this class, only a location fix or a map pick assigns
			// it.
			routeMapIntent.putExtra("startLat", startNode.pt.getLatitudeE6());
			routeMapIntent.putExtra("startLon", startNode.pt.getLongitudeE6());
			routeMapIntent.putExtra("endAddDesc", endNode.name);
			routeMapIntent.putExtra("endLat", endNode.pt.getLatitudeE6());
			routeMapIntent.putExtra("endLon", endNode.pt.getLongitudeE6());

			RouteSearchActivity_new.this.startActivity(routeMapIntent);
			break;
		// 默认情况下不做任何操作
		default:
			break;

		}
	}

	/*
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resutlCode,
			Intent data) {
		// Results are used only with RESULT_OK and non-null data.
		if (resutlCode == RESULT_OK) {
			if (data != null) {
				Bundle b = data.getExtras();
				switch (requestCode) {
				// 对于起点图上选点的处理
				case 2: {
					// Missing extras default to 0 and fail the positive check below, so the box
					// and node stay unchanged.
					double lat = b.getDouble("latitude", 0);
					double lon = b.getDouble("longtitude", 0);
					String addressDesc = b.getString("addressDesc");
					if (lat > 0 && lon > 0) {
						GeoPoint pt = new GeoPoint((int) (lat * 1e6),
								(int) (lon * 1e6));
						// The placeholder text makes the search keep this node instead of clearing
						// its pt. addressDesc is sent on as startAddDesc.
						startPointEdit
								.setText("地图上选定");
						this.startNode.pt = pt;
						this.startNode.name = addressDesc;
					}
					break;
				}
				// 终点图上选点的处理
				case 3: {
					double lat = b.getDouble("latitude", 0);
					double lon = b.getDouble("longtitude", 0);
					String addressDesc = b.getString("addressDesc");
					if (lat > 0 && lon > 0) {
						GeoPoint pt = new GeoPoint((int) (lat * 1e6),
								(int) (lon * 1e6));
						endPointEdit
								.setText("地图上选定");
						this.endNode.pt = pt;
						this.endNode.name = addressDesc;
					}
					break;
				}
				// 默认情况下不做任何操作
				default:
					break;
				}
			}
		}
	}

}
