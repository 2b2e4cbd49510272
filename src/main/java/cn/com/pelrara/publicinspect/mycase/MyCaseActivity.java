/*
 * Case list screen. onCreate builds a MyCaseController in normal mode and shows its view. It reads
 * report type, name and phone from the launching intent, sets the title, wires the back and right
 * buttons and requests the case list. The intent values decide both the title and which filter
 * string loadCases receives. The resume and pause callbacks only report page start and end to
 * PageTracker.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.report.ReportHomeActivity;

/**
 * <p>
 * 类名称：MyCaseActivity<br>
 * 功能描述：【我的案件界面控制入口】<br>
 * 功能说明：【我的案件界面控制入口】 <br>
 * </p>
 * 
 */
public class MyCaseActivity extends Activity
{

	private MyCaseController presenter = null;
	private MyCaseView view = null;
	private int reportType = 0;
	private String category;
	public String cellphone = null;
	/**
	 * 刷新任务
	 */
	private Runnable refreshTask = new MediaDownloadTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		presenter = new MyCaseController(this,
				MyCaseController.MODE_NORMAL, null);
		view = presenter.getView();
		setContentView(view.getContentView());

		Intent intent = getIntent();
		reportType = intent.getIntExtra("report_type", 0);
		category = intent.getStringExtra("name");
		// Any name starting with the hot-spot label collapses to exactly that label and every
		// other name becomes null, so later checks only compare against it.
		if (category.startsWith("热点标注"))
		{
			category = "热点标注";
		}
		else
		{
			category = null;
		}
		String reportCellphone = intent.getStringExtra("cellphone");
		// cellphone stays null unless the extra is present and non-empty.
		if (!(reportCellphone == null || "".equals(reportCellphone)))
		{
			cellphone = reportCellphone;
		}
		// Types 0 to 3 pick a title; any other value leaves the title as the view set it.
		switch (reportType)
		{
			case 0:
				view.getTitleView().setText("回复");
				break;
			case 1:
				view.getTitleView().setText(AppConfig.reportTitle);
				break;
			case 2:
				view.getTitleView().setText(AppConfig.complaintTitle);
				break;
			case 3:
				view.getTitleView().setText(AppConfig.consultTitle);
				break;
		}
		// Hot-spot mode overrides whichever title the switch chose.
		if (category != null && "热点标注".equals(category))
		{
			view.getTitleView().setText("热点标注");
		}

		// 绑定后退按钮
			view.getBackButton().setVisibility(View.VISIBLE);
		view.getBackButton().setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		view.getRightButton().setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// This screen is finished before the report home opens, so backing out of the home
				// does not return here.
				finish();
				Intent in = new Intent();
				in.setClass(MyCaseActivity.this, ReportHomeActivity.class);
				startActivity(in);
			}
		});
		downloadPublicReportList();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		PageTracker.onPageStart("MyCaseActivity");
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		PageTracker.onPageEnd("MyCaseActivity");
		PageTracker.onPause(this);
	}

	/**
	 * 下载案件列表
	 */
	public void downloadPublicReportList()
	{
		// Hot-spot mode asks loadCases for "3", every other case for "1,2".
		if (category != null && "热点标注".equals(category))
		{
			presenter.loadCases(reportType, cellphone, "3");
		}
		else
		{
			presenter.loadCases(reportType, cellphone, "1,2");
		}
	}

	/**
	 * 
	 * <p>
	 * 函数名称：onDestroy<br>
	 * 功能描述：界面销毁事件<br>
	 * 功能说明：界面销毁事件<br>
	 * </p>
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

}
