/*
 * Screen listing the sub-types of one content category, where each row opens NewsListActivity for
 * that sub-type. onCreate reads the category id and title from the launching Intent and builds the
 * sub-type list with getTestValue. It then inflates one news_type_item row per entry into a
 * vertical container. Each row's click passes the category id plus the entry's id and title on to
 * the news list.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;

public class FinanceMainTypeListActivity extends Activity {
	/** 日志标签 */
	private String logTag = "[NewsMainTypeListActivity]";

	/** 主类型ID */
	int mainTypeId = ReportType.NONE;

	/** 标题 */
	private String titleName = "";

	/** 子类型列表 */
	private ArrayList typeList = null;

	/** 返回按钮 */
	private Button backButton;

	/** 标题 */
	private TextView titleView;

	/** 内容列表 */
	private LinearLayout typeListLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_type);

		Intent intent = this.getIntent();
		// A missing extra falls back to ReportType.NONE, which fails the check below. Only the
		// government affairs, environment and community ids pass without the error toast and
		// finish call.
		mainTypeId = intent.getIntExtra("mainTypeID", ReportType.NONE);
		titleName = intent.getStringExtra("titleName");

		if ((mainTypeId != ReportType.GOV_AFFAIRS) && (mainTypeId != ReportType.ENVIRONMENT)
				&& (mainTypeId != ReportType.COMMUNITY)) {
			Toast.makeText(this, "内容类型错误！", Toast.LENGTH_SHORT).show();
			this.finish();
		}

		typeList = this.getTestValue();

		backButton = (Button) this.findViewById(R.id.news_type_back);
		titleView = (TextView) this.findViewById(R.id.news_type_title);
		typeListLayout = (LinearLayout) this.findViewById(R.id.news_type_list);

		// A null or empty title leaves the title text that the layout itself supplies.
		if ((titleName != null) && (!titleName.equals(""))) {
			titleView.setText(titleName);
		}

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		for (int i = 0; i < typeList.size(); i++) {
			final FinanceMainType type = (FinanceMainType) typeList.get(i);
			RelativeLayout tempLayout = (RelativeLayout) LayoutInflater.from(
					this).inflate(R.layout.news_type_item, null);
			// The row's index in typeList is also used as its view id.
			tempLayout.setId(i);

			ImageView typeIcon = (ImageView) tempLayout
					.findViewById(R.id.news_type_icon);
			TextView typeName = (TextView) tempLayout
					.findViewById(R.id.news_type_name);

			// Rows get top, bottom or middle backgrounds by position. ENVIRONMENT's three rows get
			// setting_up, setting_middle and setting_down. COMMUNITY's single row matches i == 0
			// first, so it gets setting_up.
			if (i == 0) {
				tempLayout.setBackgroundResource(R.drawable.setting_up);
			} else if (i == (typeList.size() - 1)) {
				tempLayout.setBackgroundResource(R.drawable.setting_down);
			} else {
				tempLayout.setBackgroundResource(R.drawable.setting_middle);
			}

			// 给每个布局设置监听器
			tempLayout.setOnClickListener(new RelativeLayout.OnClickListener() {
				@Override
				public void onClick(View v) {
					// type is a fresh final variable on each iteration, so every row's listener
					// sends its own entry's id and title. The category id it sends is the one read
					// in onCreate.
					Intent intent = new Intent(
							FinanceMainTypeListActivity.this,
							NewsListActivity.class);
					intent.putExtra("mainTypeID", mainTypeId);
					intent.putExtra("subTypeID", type.id);
					intent.putExtra("titleName", type.title);
					startActivity(intent);
				}
			});

			// type.position is passed as the row's icon image resource.
			typeIcon.setImageResource(type.position);
			typeName.setText(type.title);
			typeListLayout.addView(tempLayout);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 按主类型生成子类型列表
	 */
	public ArrayList getTestValue() {
		// Builds fixed entries for mainTypeId: seven for GOV_AFFAIRS, three for ENVIRONMENT, one
		// for COMMUNITY, and an empty list for any other id. It depends on mainTypeId already
		// having been read from the Intent.
		ArrayList result = new ArrayList();
		if (mainTypeId == ReportType.GOV_AFFAIRS) {
			result.add(new FinanceMainType(this, HomeConstants.CODE_1, "部门机构",
					R.drawable.icon_units));
			result.add(new FinanceMainType(this, HomeConstants.CODE_2, "城市事务管理",
					R.drawable.icon_city));
			result.add(new FinanceMainType(this, HomeConstants.CODE_3, "党建事务",
					R.drawable.icon_party));
			result.add(new FinanceMainType(this, HomeConstants.CODE_4, "计生政策",
					R.drawable.icon_family));
			result.add(new FinanceMainType(this, HomeConstants.CODE_5, "民政事务",
					R.drawable.icon_unit));
			result.add(new FinanceMainType(this, HomeConstants.CODE_6, "社会保障",
					R.drawable.icon_social));
			result.add(new FinanceMainType(this, HomeConstants.CODE_7, "户籍政策",
					R.drawable.icon_hukou));
		} else if (mainTypeId == ReportType.ENVIRONMENT) {
			result.add(new FinanceMainType(this, HomeConstants.CODE_8, "环保小贴士",
					R.drawable.icon_battery));
			result.add(new FinanceMainType(this, HomeConstants.CODE_9, "废品分类",
					R.drawable.icon_ele));
			result.add(new FinanceMainType(this, HomeConstants.CODE_10, "废品回收",
					R.drawable.icon_waste));
		} else if (mainTypeId == ReportType.COMMUNITY) {
			result.add(new FinanceMainType(this, HomeConstants.CODE_11, "社区活动",
					R.drawable.icon_community));
		}
		return result;
	}
}
