/*
 * Complaint menu screen: onCreate inflates the layout, wires the back button to finish, and writes
 * a one-entry hotline list into shared preferences before building the menu. The dial screen reads
 * its list under the same key and name, so this write happens before the user can open it. A
 * single listener routes a click on each row by view id to the report guide, the case list or the
 * dial screen.
 */
package cn.com.pelrara.publicinspect.wzactivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.KeyValuePair;
import cn.com.pelrara.publicinspect.report.ReportGuideActivity;
import cn.com.pelrara.publicinspect.util.sharedpref.SPKeys;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

import java.util.ArrayList;

/**
 * 我要投诉界面
 * 
 */
public class WZComplainActivity extends Activity {

	// 主框架布局
	private ViewGroup view;
	private View.OnClickListener clickListener;
	private LinearLayout complain_report, complain_mycase, complain_phone; // 一键上报，查看我的案件，城管热线
	private ArrayList<KeyValuePair> boList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.wz_complain1, null);
		setContentView(view);
		Button backBtn = (Button) view.findViewById(R.id.wzcomplain_back1);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The list is built and stored again on every onCreate, so what is written under this key
		// and name here is always just this one hotline entry.
		boList = new ArrayList<KeyValuePair>();
		KeyValuePair bo2 = new KeyValuePair("城管投诉热线", "96000");
		boList.add(bo2);
		SharedPrefTool.setValueList(SPKeys.SP_CITY_ODATA_DAIL, "OfficialDataDail", boList);
		// The order matters: setListen uses the row fields set by initViews and the listener set
		// by initListener, and calling it earlier would throw a NullPointerException.
		initViews();
		initListener();
		setListen();
	}

	/**
	 * Description: 初始化控件
	 */
	private void initViews() {
		complain_report = (LinearLayout) view.findViewById(R.id.wzcomplain_1);
		complain_mycase = (LinearLayout) view.findViewById(R.id.wzcomplain_2);
		complain_phone = (LinearLayout) view.findViewById(R.id.wzcomplain_3);

	}

	/**
	 * 为控件添加监听器
	 */
	private void initListener() {
		clickListener = new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// One listener serves all three rows, and any other id falls to default and does
				// nothing. The first case builds its own intent, so the shared one is only used by
				// the other two.
				switch (v.getId()) {
				case R.id.wzcomplain_1:
					startActivity(new Intent(WZComplainActivity.this, ReportGuideActivity.class));
					break;
				case R.id.wzcomplain_2:
					intent.setClass(WZComplainActivity.this, WZMycaseActivity.class);
					startActivity(intent);
					break;
				case R.id.wzcomplain_3:
					intent.setClass(WZComplainActivity.this, WZDialActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Description: 为控件设立监听
	 */
	private void setListen() {
		complain_report.setOnClickListener(clickListener);
		complain_mycase.setOnClickListener(clickListener);
		complain_phone.setOnClickListener(clickListener);
	}

}
