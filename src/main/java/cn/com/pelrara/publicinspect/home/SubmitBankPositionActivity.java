/*
 * Screen where the user picks a bank position from a list and submits it. onCreate reads the
 * coordinates and bank type from the launching Intent, wires the views, creates the adapter and
 * starts LoadBankPositionTask. A row tap fills the name and address views and selectedPoiId, and
 * the submit button runs submitTask. The package-private fields are the state these helper classes
 * read and write on this activity. The two static methods send XML requests through
 * DataAccessFacade and wrap the outcome in a Hashtable keyed by "bPass" and "errorcode".
 */
package cn.com.pelrara.publicinspect.home;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.CommonResult;

import java.util.ArrayList;
import java.util.Hashtable;

public class SubmitBankPositionActivity extends Activity {
	private static String TAG = "[FinanceServiceActivity]";
	private Button backButton;
	TextView poiNameView;
	TextView poiAddressView;
	ListView bankListView;
	private Button submitButton;
	ArrayList dataList;
	BankDataAdapter adapter;
	private AsyncTask loadTask;
	AsyncTask submitTask;
	double latitude;
	double longitude;
	int bankType;
	/**
	 * Written by a row tap; it stays 0 until one happens.
	 */
	int selectedPoiId;

	/**
	 * Requests the bank positions of the given type. The returned table holds
	 * "bPass", "errorcode" and "result" (the list of positions).
	 */
	static Hashtable getBankPositionData(int poiType) {
		// The type is appended as decimal text, so poiType 3 gives <poiType>3</poiType>.
		StringBuilder builder = new StringBuilder();
		builder.append("<?xml version='1.0' encoding='gb2312'?><request><product name='11'/><function name='getBankPositionData'/><params><poiType>")
				.append(poiType).append("</poiType></params></request>");
		CommonResult result = DataAccessFacade.getInstance().request(builder.toString());
		Hashtable hashtable = new Hashtable();
		ArrayList emptyList = new ArrayList();
		// Every branch stores a non-null list under "result", so callers can read it without a
		// null check. On any nonzero code, -999 included, the list is empty and "errorcode"
		// carries the facade's code.
		if (result.getErrorCode() == 0) {
			ArrayList positions = (ArrayList) result.getBoList("getBankPositionData");
			hashtable.put("bPass", true);
			hashtable.put("errorcode", 0);
			// When getBoList returns null, the table still gets an empty list.
			hashtable.put("result", positions == null ? new ArrayList() : positions);
		} else if (result.getErrorCode() == -999) {
			hashtable.put("bPass", false);
			hashtable.put("errorcode", -999);
			hashtable.put("result", emptyList);
		} else {
			hashtable.put("bPass", false);
			hashtable.put("errorcode", result.getErrorCode());
			hashtable.put("result", emptyList);
		}
		return hashtable;
	}

	/**
	 * Reports the position of the given POI. The returned table holds "bPass"
	 * and "errorcode".
	 */
	static Hashtable reportBankPosition(int poiId, double latitude, double longitude) {
		StringBuilder builder = new StringBuilder();
		// The coordinates are appended with StringBuilder.append(double), which uses
		// Double.toString, so 30.5 is sent as 30.5.
		builder.append("<?xml version='1.0' encoding='gb2312'?><request><product name='11'/><function name='publicReportBankPosition'/><params><poiID>")
				.append(poiId).append("</poiID><latitude>").append(latitude).append("</latitude><longitude>").append(longitude)
				.append("</longitude></params></request>");
		CommonResult result = DataAccessFacade.getInstance().request(builder.toString());
		Hashtable hashtable = new Hashtable();
		if (result.getErrorCode() == 0) {
			hashtable.put("bPass", true);
			hashtable.put("errorcode", 0);
		} else if (result.getErrorCode() == -999) {
			hashtable.put("bPass", false);
			hashtable.put("errorcode", -999);
		} else {
			hashtable.put("bPass", false);
			hashtable.put("errorcode", result.getErrorCode());
		}
		return hashtable;
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.bank_position_submit);
		Intent localIntent = getIntent();
		if (localIntent != null) {
			// These are read with getIntExtra, so only whole-number values come through, and -1
			// when the extra is absent. With no Intent, both fields keep 0.
			this.latitude = localIntent.getIntExtra("latitude", -1);
			this.longitude = localIntent.getIntExtra("longitude", -1);
			// The extra must be a decimal string such as "2". Integer.parseInt throws on null or
			// non-numeric text.
			this.bankType = Integer.parseInt(localIntent
					.getStringExtra("bankType"));
		}
		this.backButton = ((Button) findViewById(R.id.info_bank_backButton));
		this.poiNameView = ((TextView) findViewById(R.id.poiName));
		this.poiAddressView = ((TextView) findViewById(R.id.poiAddress));

		this.bankListView = ((ListView) findViewById(R.id.home_bank_listview));
		this.submitButton = ((Button) findViewById(R.id.bank_submit));
		this.submitButton
				.setOnClickListener(new BankPositionSubmitClickListener(this));
		// The submit button runs this task, and replaces it with a new one once it has finished.
		this.submitTask = new SubmitBankPositionTask(this);
		// The row click listener below reads this adapter's list when a row is tapped, so the
		// adapter has to exist before any row can be tapped.
		this.adapter = new BankDataAdapter(this,this);
		this.bankListView
				.setOnItemClickListener(new BankPositionItemClickListener(this));

		this.loadTask = new LoadBankPositionTask(this);
		this.loadTask.execute(new Void[0]);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setOnClickListener(new SubmitBankPositionBackListener(
				this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name goes to onPageStart here and to onPageEnd in onPause.
		PageTracker.onPageStart("SubmitBankPositionActivity");
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("SubmitBankPositionActivity");
		PageTracker.onPause(this);
	}
}
