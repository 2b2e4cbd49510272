/*
 * Lets the user pick a report address from a list of nearby points of interest. onCreate starts a
 * POI search for two keywords around the last fix, shows a progress dialog, embeds the location
 * panel created by MainActivity.locateService and registers SearchFinishReceiver for the
 * search-finish broadcast. Clicking a list item returns that POI's coordinates and address and
 * closes the screen. finish and onDestroy both unregister the receiver; the null check lets only
 * the first of them do it.
 */
package cn.com.pelrara.publicinspect.report;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.generalsearch.LocateService;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 上报问题要素，上报地址选择
 * 
 */
public class LocationActivity extends Activity {
	private ViewGroup container;
	private BroadcastReceiver searchReceiver;
	private View locateView;
	ProgressDialog progressDialog;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView parent, View v, int position,
				long id) {
			ListView lstResultEx = (ListView) parent;
			MKPoiInfo item = (MKPoiInfo) lstResultEx
					.getItemAtPosition(position);

			Intent intent = new Intent();
			// Coordinates are returned as E6 integers under these keys, while ChooseLocActivity
			// returns degrees as doubles under the same keys.
			intent.putExtra("latitude", item.pt.getLatitudeE6());
			intent.putExtra("longtitude", item.pt.getLongitudeE6());
			intent.putExtra("addressDesc", item.address);
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reportlocation);
		GeoPoint center = null;
		// Without a last fix the search is centred on (-1, -1).
		if (MainActivity.locateService.getLastLocation() == null) {
			center = new GeoPoint(-1, -1);
		} else {
			center = new GeoPoint(0, 0);
			// Degrees times one million, truncated to int, for example 31.2304 becomes 31230400.
			center
					.setLatitudeE6((int) (MainActivity.locateService
							.getLastLocation().getLatitude() * 1000000));
			center
					.setLongitudeE6((int) (MainActivity.locateService
							.getLastLocation().getLongitude() * 1000000));
		}

		MainActivity.locateService.searchPois(new String[] { "美食", "公司" },
				center);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("请稍候...");
		progressDialog.setMessage("正在查询,请稍候...");
		progressDialog.show();

		buildTitle("选取位置", true, "");
		container = (ViewGroup) findViewById(R.id.location_view);
		{
			// 本地搜索所用
			LocateService.setItemClickListener(itemClickListener);
			// Clears the service's panel reference before a panel is created for this activity.
			MainActivity.locateService.locationPanel = null;
			locateView = MainActivity.locateService
					.createLocationPanel(LocationActivity.this);
			container.addView(locateView,
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.com.pelrara.publicinspect.generalsearch.searchfinish");
		searchReceiver = new SearchFinishReceiver(this);
		// SearchFinishReceiver receives this activity and handles the search-finish broadcast.
		LocationActivity.this.registerReceiver(searchReceiver, filter);
	}

	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("LocationActivity");
		PageTracker.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("LocationActivity");
		PageTracker.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering a receiver that is no longer registered throws IllegalArgumentException,
		// so the null check skips the call when finish has already unregistered it.
		if (searchReceiver != null) {
			this.unregisterReceiver(searchReceiver);
			searchReceiver = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Finds the title text and back button in the reportlocation layout. The back button is shown
	 * and made to call finish only when showBack is true. The text argument is not used.
	 */
	public void buildTitle(String title, boolean showBack, String text) {
		TextView location_title_txt = (TextView) findViewById(R.id.location_title_txt);
		Button location_title_back = (Button) findViewById(R.id.location_title_back);

		location_title_txt.setText(title);

		if (showBack) {
			location_title_back.setVisibility(View.VISIBLE);
			location_title_back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			location_title_back.setVisibility(View.GONE);
		}
	}

	/**
	 * Unregisters the receiver, clears the static click listener and removes the panel from the
	 * container before the activity closes.
	 */
	public void finish() {
		if (searchReceiver != null) {
			this.unregisterReceiver(searchReceiver);
			searchReceiver = null;
		}

		LocateService.setItemClickListener(null);
		container.removeView(locateView);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Dismisses the dialog before leaving; if it were still showing when the activity closed,
		// Android would report a leaked window.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		super.onBackPressed();
	}
}
