/*
 * Shows a list of items on a Baidu map. The intent supplies the items and the index of the one to
 * highlight. Each item's WGS84 position is converted to Baidu coordinates and added as a small
 * marker, and the chosen item gets a larger marker, centers the map and fills the info panel.
 * selectItem later moves the highlight to another index; it relies on overlay items and patrolList
 * sharing one order, which onCreate sets up by adding markers in list order. ConvertGPStoBaidu is
 * a separate path that asks a remote service to convert one point and adds it as another marker.
 */
package cn.com.pelrara.publicinspect.gegequn;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.generalsearch.MapActivity;
import cn.com.pelrara.publicinspect.generalsearch.MarkerOverlay;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GeGeMapActivity extends MapActivity {


	private ImageView vectorButton;
	private ImageView interestButton;
	private ImageView satelliteButton;
	private View  messageButton;

	/**
	 * Index from the intent of the item to highlight; the intent default is -1.
	 */
	private int position;
	private MarkerOverlay itemOverlay;
	/**
	 * Replaced in onCreate by the intent's list; its order matches the overlay item order.
	 */
	ArrayList<GeGeQunItem> patrolList = new ArrayList<GeGeQunItem>();

	/**
	 * Overwritten for every item in onCreate's loop and again by ConvertGPStoBaidu, so each holds
	 * only the last value written.
	 */
	private double latitude;
	private double longitude;
	private double gpsLatitude;
	private double gpsLongitude;

	/**
	 * Marker drawables shared by all overlay items; the highlighted item carries selectedMarker.
	 */
	Drawable selectedMarker;
	Drawable normalMarker;
	OverlayItem currentItem;

	// 选中指定位置的标注并显示其信息，其余标注恢复为普通标注
	static OverlayItem selectItem(GeGeMapActivity activity, int index, MarkerOverlay overlay) {
		// Gives the item at index the selected marker, fills the panel from patrolList at the same
		// index and animates the map to it, and resets every other item; the map is redrawn once
		// at the end. With index 2 of four items, items 0, 1 and 3 get normalMarker and item 2
		// gets selectedMarker. If index matches no item, all items are reset and null is returned.
		OverlayItem selected = null;
		ArrayList<OverlayItem> allItems = overlay.getAllItem();
		for (int i = 0; i < allItems.size(); i++) {
			OverlayItem item = allItems.get(i);
			if (i != index) {
				item.setMarker(activity.normalMarker);
			} else {
				item.setMarker(activity.selectedMarker);
				activity.searchPanel.removeAllViews();
				activity.showPoiInfo(activity.patrolList.get(i));
				activity.mapView.getController().animateTo(item.getPoint());
				selected = item;
			}
			overlay.updateItem(item);
		}
		activity.mapView.refresh();
		return selected;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		vectorButton = (ImageView) findViewById(R.id.map_vector);
		satelliteButton = (ImageView) findViewById(R.id.map_sallite);
		interestButton = (ImageView) findViewById(R.id.map_imgShowInterest); 

		// The map-type and point-of-interest toggles of the base layout are hidden on this screen.
		vectorButton.setVisibility(View.GONE);
		satelliteButton.setVisibility(View.GONE);
		interestButton.setVisibility(View.GONE);

		searchPanel = (LinearLayout) findViewById(R.id.map_poi_simple_info);
		// One panel view is inflated here and reused by showPoiInfo for every item.
		busPanel = LayoutInflater.from(GeGeMapActivity.this).inflate(R.layout.map_poi_simple_info_panel, null);

		Button cancelButton = (Button) findViewById(R.id.map_title_back);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.messageButton = (View)findViewById(R.id.pull_img);
		messageButton.setVisibility(View.GONE);
		((Button)messageButton).setText("消息");

		normalMarker = getResources().getDrawable(R.drawable.mini_marker);
		selectedMarker = getResources().getDrawable(R.drawable.mid_marker);

		// The overlay starts empty with normalMarker as its default; items are added once the
		// intent has been read.
		itemOverlay = new GeGeMapItemOverlay(this, normalMarker, mapView);
		mapView.getOverlays().add(itemOverlay);
		mapView.refresh();

		Intent intent = getIntent();
		// Used below without checks, so the intent must carry this list and a position that
		// indexes into it.
		patrolList = (ArrayList<GeGeQunItem>) intent.getSerializableExtra("patrolList");
		position = intent.getIntExtra("position", -1);
		for (int i = 0; i < patrolList.size(); i++) {
			GeGeQunItem bean = patrolList.get(i);
			latitude = bean.getLatitude();
			longitude = bean.getLongitude();
			 CoordinateConvert converter= new CoordinateConvert();
			 // Degrees are scaled to integer microdegrees before conversion, e.g. latitude 31.2304
			 // becomes 31230400; the int cast drops any remaining fraction.
			 GeoPoint dest=CoordinateConvert.fromWgs84ToBaidu(new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6)));
			OverlayItem item = new OverlayItem(dest, "", "");
			itemOverlay.addItem(item);
			mapView.refresh();

		}

		// Highlights the starting item directly rather than through selectItem, and centers the
		// map on it without animation.
		OverlayItem selectedItem = itemOverlay.getItem(position);
		selectedItem.setMarker(selectedMarker);
		itemOverlay.updateItem(selectedItem);
		showPoiInfo(patrolList.get(position));
		mapView.getController().setCenter(selectedItem.getPoint());
		mapView.refresh();
	}

	final void showPoiInfo(GeGeQunItem bean) {
		// Clearing the panel first detaches busPanel, so adding it again below does not fail
		// because the view already has a parent.
		searchPanel.removeAllViews();
		TextView name = (TextView) busPanel.findViewById(R.id.map_poi_simple_info_name);
		name.setVisibility(View.VISIBLE);
		// Only codes 0 and 1 set the name; any other code leaves the previous item's text in the
		// reused panel.
		if (bean.getTypeCode() == 0) {
			name.setText(bean.getCaseName() + "(离线)");
		} else if (bean.getTypeCode() == 1) {
			name.setText(bean.getCaseName() + "(在线)");
		}
		TextView addr = (TextView) busPanel.findViewById(R.id.map_poi_simple_info_addr);
		addr.setText(bean.getDateText());
		addr.setVisibility(View.VISIBLE);
		TextView contents = (TextView) busPanel.findViewById(R.id.map_poi_simple_info_contents);
		contents.setVisibility(View.VISIBLE);
		contents.setText(bean.getCaseStatus());
		contents.setTextColor(Color.BLACK);
		ImageView imgDial = (ImageView) busPanel.findViewById(R.id.map_poi_simple_info_dial);
		// The dial icon in the shared panel stays hidden on this screen.
		imgDial.setVisibility(View.GONE);
		searchPanel.addView(busPanel);
		searchPanel.setVisibility(View.VISIBLE);
		searchPanel.bringToFront();
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart("GeGeMapActivity");
		// Starts page and duration tracking, which onPause ends.
		PageTracker.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd("GeGeMapActivity");
		PageTracker.onPause(this);

	}

	/**
	 * This posts lat and lng to the coordinate service and adds one marker at the
	 * converted point. It returns 0 in every case, and any failure is only printed.
	 */
	public int ConvertGPStoBaidu(double lng, double lat) {
		String jlat = Double.toString(lat);
		String jlng = Double.toString(lng);
		// Both coordinates travel in the query string, with x carrying longitude and y latitude.
		String s_request = cn.com.pelrara.publicinspect.util.config.AppConfig.getCoordConvertUrl() + "?from=0&to=4&x=" + jlng + "&y=" + jlat;
		try {
			String returnStr;
			ArrayList<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
			// The form body is built from an empty list, so the POST sends no form fields.
			UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(params, "UTF-8");
			HttpPost httpPost = new HttpPost(s_request);
			httpPost.setEntity(formEntiry);

			org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
			org.apache.http.HttpResponse response = httpClient.execute(httpPost);
			returnStr = EntityUtils.toString(response.getEntity(), "UTF-8");

			JSONObject res;
			res = new JSONObject(returnStr);
			// Only an "error" value of "0" counts as success; any other reply adds no marker.
			if ("0".equals(res.getString("error"))) {

				jlat = res.getString("y");
				jlng = res.getString("x");

				// The returned y and x are Base64 text that decodes to decimal strings; y becomes
				// latitude and x becomes longitude.
				byte[] str = Base64.decode(jlat, 0);
				byte[] str1 = Base64.decode(jlng, 0);

				String dealer = new String(str);
				String lati = new String(str1);

				// Scaled to microdegrees as in onCreate, e.g. a decoded "31.5" gives 31500000, and
				// stored in the shared latitude and longitude fields.
				latitude = Double.valueOf(dealer) * 1e6;
				longitude = Double.valueOf(lati) * 1e6;

				GeoPoint point = new GeoPoint((int) latitude, (int) longitude);
				OverlayItem item = new OverlayItem(point, "", "");
				itemOverlay.addItem(item);
				mapView.refresh();

			}
		} catch (Exception e) {
			// Network, JSON, Base64 and number-parsing errors all end here.
			e.printStackTrace();
		}
		return 0;
	}

}
