/*
 * Shows a grid of service windows, where tapping one opens NewsListActivity for that window.
 * onCreate reads mainTypeID and titleName from the Intent and fills items with WorkGuideItem
 * entries in display order. It then hands the list to WorkGuideGridViewAdapter, which reads it
 * directly and attaches a WorkGuideItemClickListener to each cell. That listener reads mainTypeId
 * from this activity at click time and sends it along with the item's own type and title.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.XGridView;

import java.util.ArrayList;
import java.util.List;

public class WorkGuideActivity extends Activity {
	private Button backButton;
	private TextView titleView;
	private XGridView gridView;
	private WorkGuideGridViewAdapter adapter;
	private List items;
	private String TAG = "[WorkGuideActivity]";
	/**
	 * Holds NewsCategory.INITIAL_TYPE only until onCreate overwrites it from the Intent.
	 */
	int mainTypeId = NewsCategory.INITIAL_TYPE;
	private String titleName = "";

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.banshi_guide);
		Intent localIntent = getIntent();
		// Falls back to NewsCategory.DEFAULT_TYPE when the Intent has no mainTypeID.
		this.mainTypeId = localIntent.getIntExtra("mainTypeID",
				NewsCategory.DEFAULT_TYPE);
		this.titleName = localIntent.getStringExtra("titleName");
		this.backButton = ((Button) findViewById(R.id.banshi_guide_back));
		this.titleView = ((TextView) findViewById(R.id.banshi_guide_title));
		this.gridView = ((XGridView) findViewById(R.id.banshi_guide_xgView));
		// A null or empty titleName leaves the title view showing whatever the layout sets.
		if ((this.titleName != null) && (!this.titleName.equals("")))
			this.titleView.setText(this.titleName);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setOnClickListener(new WorkGuideBackListener(this));
		this.items = new ArrayList();
		// Each entry pairs a sub-type number, forwarded unchanged as subTypeID, with a label whose
		// "\r\n" splits it over two lines in its cell. The numbers run 1 to 7 and then 39 to 80,
		// 49 entries in all. A cell's number is independent of its place, and the add order alone
		// sets the grid order.
		this.items.add(new WorkGuideItem(this, 1, "荆门市\r\n发改窗口"));
		this.items.add(new WorkGuideItem(this, 2, "荆门市\r\n经信窗口"));
		this.items.add(new WorkGuideItem(this, 3, "荆门市\r\n住建窗口"));
		this.items.add(new WorkGuideItem(this, 4, "荆门市\r\n科技窗口"));

		this.items.add(new WorkGuideItem(this, 5, "荆门市\r\n公安窗口"));
		this.items.add(new WorkGuideItem(this, 6, "荆门市\r\n民政窗口"));
		this.items.add(new WorkGuideItem(this, 7, "荆门市\r\n司法窗口"));
		// The numbering jumps from 7 to 39 here, yet these cells sit next to each other in the
		// grid.
		this.items.add(new WorkGuideItem(this, 39, "荆门市\r\n财政窗口"));
		this.items.add(new WorkGuideItem(this, 40, "荆门市\r\n人社窗口"));
		this.items.add(new WorkGuideItem(this, 41, "荆门市\r\n交通运输窗口"));
		this.items.add(new WorkGuideItem(this, 42, "荆门市\r\n农业窗口"));
		this.items.add(new WorkGuideItem(this, 43, "荆门市\r\n林业窗口"));
		this.items.add(new WorkGuideItem(this, 44, "荆门市\r\n水务窗口"));
		this.items.add(new WorkGuideItem(this, 45, "荆门市\r\n商务窗口"));
		this.items.add(new WorkGuideItem(this, 46, "荆门市\r\n文体新窗口"));
		this.items.add(new WorkGuideItem(this, 47, "荆门市\r\n卫计委窗口"));
		this.items.add(new WorkGuideItem(this, 48, "荆门市\r\n国土资源窗口"));
		this.items.add(new WorkGuideItem(this, 49, "荆门市\r\n环保窗口"));
		this.items.add(new WorkGuideItem(this, 50, "荆门市\r\n安监窗口"));
		this.items.add(new WorkGuideItem(this, 51, "荆门市\r\n城乡规划窗口"));
		this.items.add(new WorkGuideItem(this, 52, "荆门市\r\n城管窗口"));
		this.items.add(new WorkGuideItem(this, 53, "荆门市\r\n民防窗口"));
		this.items.add(new WorkGuideItem(this, 54, "荆门市\r\n广电窗口"));
		this.items.add(new WorkGuideItem(this, 55, "荆门市\r\n畜牧窗口"));
		this.items.add(new WorkGuideItem(this, 56, "荆门市\r\n档案窗口"));
		this.items.add(new WorkGuideItem(this, 57, "荆门市\r\n物价窗口"));
		this.items.add(new WorkGuideItem(this, 58, "荆门市\r\n工商窗口"));
		this.items.add(new WorkGuideItem(this, 59, "荆门市\r\n质监窗口"));
		this.items.add(new WorkGuideItem(this, 60, "荆门市\r\n药监窗口"));
		this.items.add(new WorkGuideItem(this, 61, "荆门市\r\n国税窗口"));
		this.items.add(new WorkGuideItem(this, 62, "荆门市\r\n地税窗口"));
		this.items.add(new WorkGuideItem(this, 63, "荆门市\r\n气象窗口"));

		this.items.add(new WorkGuideItem(this, 64, "荆门市\r\n房产分中心"));
		this.items.add(new WorkGuideItem(this, 65, "荆门市\r\n综合-教育"));
		this.items.add(new WorkGuideItem(this, 66, "荆门市\r\n综合-民宗"));
		this.items.add(new WorkGuideItem(this, 67, "荆门市\r\n综合-计生"));
		this.items.add(new WorkGuideItem(this, 68, "荆门市\r\n综合-统计"));
		this.items.add(new WorkGuideItem(this, 69, "荆门市\r\n综合-旅游"));

		this.items.add(new WorkGuideItem(this, 70, "荆门市\r\n综合-编办"));
		this.items.add(new WorkGuideItem(this, 71, "荆门市\r\n综合-国安"));
		this.items.add(new WorkGuideItem(this, 72, "荆门市\r\n综合-烟草"));
		this.items.add(new WorkGuideItem(this, 73, "荆门市\r\n综合-人行"));
		this.items.add(new WorkGuideItem(this, 74, "荆门市\r\n综合-盐务"));
		this.items.add(new WorkGuideItem(this, 75, "荆门市\r\n综合-无委"));
		this.items.add(new WorkGuideItem(this, 76, "荆门市\r\n东宝区"));
		this.items.add(new WorkGuideItem(this, 77, "荆门市\r\n掇刀区"));
		this.items.add(new WorkGuideItem(this, 78, "荆门市\r\n中介机构"));
		this.items.add(new WorkGuideItem(this, 79, "荆门市\r\n市水产局"));
		this.items.add(new WorkGuideItem(this, 80, "荆门市\r\n市农机局"));

		// The adapter keeps this same list, so later changes to items show after
		// notifyDataSetChanged.
		this.adapter = new WorkGuideGridViewAdapter(
				this, this, this.items);
		this.gridView.setAdapter(this.adapter);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name goes to onPageStart here and to onPageEnd in onPause, bracketing the
		// time the screen is in front.
		PageTracker.onPageStart("WorkGuideActivity");
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("WorkGuideActivity");
		PageTracker.onPause(this);
	}
}
