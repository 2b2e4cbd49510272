/*
 * Shows the report templates ("sheets") and opens the report form for the one chosen. loadSheets
 * builds ReportSheetItem entries from the cached config list in MainActivity.extraMap, or from
 * four defaults when there is none. buildSheetViews then adds one clickable row per entry. A click
 * checks the saved user: a non-empty cell phone starts ReportActivity with the sheet's data,
 * otherwise the login screen is opened for a result. A successful login reopens the sheet
 * remembered in pendingIndex.
 */
package cn.com.pelrara.publicinspect.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.InspectInfo;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.ReportLabels;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalLoginActivity;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.widget.InfPanel;

import java.util.ArrayList;
import java.util.List;

public class ReportHomeActivity extends Activity {

	private ViewGroup itemContainer;
	private View panelView;
	private InfPanel panel;
	private List sheets;
	private ArrayList cachedItems;
	private List entries = new ArrayList();
	/**
	 * Index of the last sheet clicked. onActivityResult reopens it after login.
	 */
	int pendingIndex = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reporthome);
		panel = (InfPanel) findViewById(R.id.sheet_panel);
		panel.setVisibility(View.VISIBLE);
		panelView = LayoutInflater.from(this).inflate(
				R.layout.sheet_panel_layout, null);
		itemContainer = (ViewGroup) panelView
				.findViewById(R.id.sheet_panel_item);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		panel.getInfLayout().addView(panelView, layoutParams);

		loadSheets();// 组织数据
		buildSheetViews();// 模版展现
		
		// 初始化标题栏
		TextView reporthome_title = (TextView) findViewById(R.id.reporthome_title);
		Button reporthome_back = (Button) findViewById(R.id.reporthome_back);
		reporthome_title.setText("新爆料");
		reporthome_back.setVisibility(View.VISIBLE);
		reporthome_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 构建模版试图
	 */
	private void buildSheetViews() {
		// index is copied to a final local so each row's listener keeps its own position.
		for (int x = 0; x < this.sheets.size(); x++) {
			final int index = x;
			ReportSheetItem sheet = (ReportSheetItem) this.sheets.get(x);
			LinearLayout view = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.sheet_icon_name_hint_open, null);

			TextView name = (TextView) view.findViewById(R.id.sheet_name);
			ImageView icon = (ImageView) view.findViewById(R.id.sheet_icon);
			TextView hint = (TextView) view.findViewById(R.id.sheet_hint);

			name.setText(sheet.title);
			hint.setText(sheet.hint);
			icon.setBackgroundResource(sheet.iconRes);

			this.itemContainer.addView(view);
			view.setClickable(true);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openSheet(index);
					// Set right after openSheet. The login result arrives later, so
					// onActivityResult still sees this index.
					pendingIndex = index;
				}
			});
		}
	}

	/*
	 * 数据在这里加载，实际的数据中获得
	 */
	private void loadSheets() {
		// Config entries are cached in extraMap under key "0"; a null value selects the defaults
		// below.
		this.cachedItems = (ArrayList) MainActivity.extraMap.get("0");
		this.sheets = new ArrayList();
		if (cachedItems != null) {
			// k1 counts the items of type "1" seen so far. The first such item (k1 0) adds the
			// report sheet with page type 1, and the fourth (k1 3) adds the "热点标注" sheet with page
			// type 4. The second and third add nothing, so at most two sheets come from config.
			// For example, types 1, 2, 1, 1, 1 give both sheets, and the type-2 item is not
			// counted.
			int k1 = 0;// 问题上报个数
			for (InspectInfo item : (ArrayList<InspectInfo>) cachedItems) {
				// The limit is checked before the type, so once four type-"1" items are counted,
				// the next item of any type ends the loop.
				if (k1 < 4) {
					if (item.getType().equals("1")) {
						if (k1 % 4 == 0) {
							ReportSheetItem sheet = new ReportSheetItem(1,
									R.drawable.icon_report, ReportLabels.reportType1,
									ReportLabels.reportHint1, NumberParser.parseInt(item
											.getCreateTime(), 0));
							this.sheets.add(sheet);
						} else if (k1 % 4 == 3) {
							ReportSheetItem sheet = new ReportSheetItem(4,
									R.drawable.icon_suggest, "热点标注",
									ReportLabels.markHint, NumberParser.parseInt(item
											.getCreateTime(), 0));
							this.sheets.add(sheet);
						}
						k1++;
					}
				} else
					break;
			}
		} // 没配置数据的缺省项
		else {
			// Without cached config, four fixed sheets are built: the first three from
			// ReportLabels report types 1 to 3 and the fourth as the mark sheet.
			ReportSheetItem sheet = new ReportSheetItem(1,
					R.drawable.icon_report, ReportLabels.reportType1, ReportLabels.reportHint1, 1);
			this.sheets.add(sheet);
			sheet = new ReportSheetItem(2, R.drawable.icon_advice,
					ReportLabels.reportType2, ReportLabels.reportHint2, 2);
			this.sheets.add(sheet);
			sheet = new ReportSheetItem(3, R.drawable.icon_suggest,
					ReportLabels.reportType3, ReportLabels.reportHint3, 3);
			this.sheets.add(sheet);
			sheet = new ReportSheetItem(4, R.drawable.icon_suggest,
					ReportLabels.markTitle, ReportLabels.markHint, 4);
			this.sheets.add(sheet);
		}
	}

	public void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("ReportHomeActivity");
		PageTracker.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("ReportHomeActivity");
		PageTracker.onPause(this);
	}
	
	final void openSheet(final int index) {
		// User info is loaded again on every open, so a login completed in between is picked up.
		InfoPersonalRepository rep = new InfoPersonalRepository();
		UserInfo user = rep.loadUserInfo();
		Intent intent = new Intent();
		if (user.getCellPhone() != null && !"".equals(user.getCellPhone())) {
			intent.setClass(ReportHomeActivity.this, ReportActivity.class);
			intent.putExtra("title", ((ReportSheetItem) sheets.get(index)).title);
			intent.putExtra("hint", ((ReportSheetItem) sheets.get(index)).hint);
			intent.putExtra("pageType",
					((ReportSheetItem) sheets.get(index)).pageType);
			intent.putExtra("item",
					((ReportSheetItem) sheets.get(index)).item);

			// The "Report" event is logged only for the first sheet.
			if (index == 0) {
				PageTracker.onEvent(getApplicationContext(), "Report");
			}
			startActivity(intent);
		} else {
			Toast.makeText(ReportHomeActivity.this, "请先登录!", Toast.LENGTH_SHORT)
					.show();
			intent = new Intent(this, InfoPersonalLoginActivity.class);
			PageTracker.onEvent(this, "InfoPersonalLoginActivity");
			// Request code 1 is the one onActivityResult checks to reopen pendingIndex.
			this.startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled login, or any other request code, does nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				openSheet(pendingIndex);
			}
		}
	}

}
