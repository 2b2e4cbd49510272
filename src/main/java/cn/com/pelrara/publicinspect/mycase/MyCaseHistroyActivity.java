/*
 * Case history screen for the current user. onCreate builds a MyCaseController in my-case mode and
 * wires the back, right and case_list_back buttons. It registers a HistoryReceiver for the
 * report-result and case-deletion broadcasts and loads the list keyed by the user's phone. The
 * first onResume after creation does nothing more. Each later resume rebuilds the controller
 * around the existing view and reloads, so returning to the screen refreshes the list.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.report.ReportDao;
import cn.com.pelrara.publicinspect.report.ReportHomeActivity;

/**
 * <p>
 * 类名称：MyCaseHistroyActivity<br>
 * 功能描述：【历史回复案件】<br>
 * </p>
 * 
 */
public class MyCaseHistroyActivity extends Activity
{
	protected final String tag = "[MycaseFragment]";
	public String reportTypes = "";
	private MyCaseController presenter = null;
	MyCaseView view = null;
	int firstType = 1;
	int secondType = 2;
	String keyword = "";
	private boolean firstResume = true;
	Handler handler = new HistoryHandler(this);
	private BroadcastReceiver receiver;

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		presenter = new MyCaseController(this,
				MyCaseController.MODE_MY_CASE, null);
		view = presenter.getView();

		// reportTypes holds the current user's phone, and is what downloadPublicReportList passes
		// to loadCases.
		reportTypes = MyCaseController.getCurrentUserPhone();
		bindViewListeners();

		view.getRightButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent in = new Intent();
				in.setClass(MyCaseHistroyActivity.this, ReportHomeActivity.class);
				startActivity(in);
			}
		});
		// The content view must be set before findViewById, otherwise case_list_back would not be
		// found.
		setContentView(view.getContentView());
		Button mycase = (Button) this.findViewById(R.id.case_list_back);
		mycase.setVisibility(View.VISIBLE);
		mycase.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ReportDao.reportResultAction);
		intentFilter.addAction("cn.com.pelrara.mydao.delCase");
		receiver = new HistoryReceiver(this);
		registerReceiver(receiver, intentFilter);

		downloadPublicReportList();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		PageTracker.onPageEnd("MyCaseHistroyActivity");
		PageTracker.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		PageTracker.onPageStart("MyCaseHistroyActivity");
		PageTracker.onResume(this);

		// The first resume follows onCreate, which has just loaded the list, so reloading here
		// would repeat the request.
		if (firstResume)
		{
			firstResume = false;
		}
		else
		{
			// The existing view is passed in and setContentView is not repeated, so the screen
			// keeps that view while its buttons are re-bound below.
			presenter = new MyCaseController(this, MyCaseController.MODE_MY_CASE, view);
			view = presenter.getView();

			reportTypes = MyCaseController.getCurrentUserPhone();
			bindViewListeners();
			view.getRightButton().setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent in = new Intent();
					in.setClass(MyCaseHistroyActivity.this, ReportHomeActivity.class);
					startActivity(in);
				}
			});
			downloadPublicReportList();
		}
	}

	/**
	 * 绑定按钮监听器
	 */
	private void bindViewListeners()
	{
		view.getBackButton().setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override
	public void onDestroy()
	{
		// Unregisters only when onCreate created and registered the receiver; it must be released
		// before the activity goes away.
		if (receiver != null)
			this.unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 下载案件列表
	 */
	public void downloadPublicReportList()
	{
		presenter.loadCases(reportTypes);
	}

}
