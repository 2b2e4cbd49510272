package cn.com.pelrara.publicinspect.wzactivities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.StringConfigDAO;
import cn.com.pelrara.publicinspect.data.PublicReportBO;
import cn.com.pelrara.publicinspect.mycase.MyCaseBO;
import cn.com.pelrara.publicinspect.mycase.MyCaseDAO;
import cn.com.pelrara.publicinspect.report.ReportActivity;
import cn.com.pelrara.publicinspect.report.ReportDAO;

import java.util.List;

/**
 * Shows the caller's own case list inside the view owned by mMyCaseBO. It reloads the list on each
 * return to this screen and listens for broadcasts about report results and deleted cases.
 */
public class WZMycaseActivity extends Activity
{
	private ViewGroup mView;

	private BroadcastReceiver receiver;
	protected final String TAG = "[WZMycaseActivity]";
	/** 本机电话号码 */
	public String mCellPhone = "";
	/** 封装返回类 */
	private MyCaseDAO mMyCaseDAO = null;
	private MyCaseBO mMyCaseBO = null;

	/** 上报成功之后的处理 */
	private int SEND_SUCCESS = 1;
	/** 上报失败之后的处理 */
	private int SEND_FAILED = 2;

	private String uniqueid = "";
	/**
	 * onResume runs right after onCreate, which has already started a download. This flag skips
	 * that first resume so the list is not fetched twice.
	 */
	private boolean isFirstin = true;
	/**
	 * 搜索关键字
	 */
	private String keyword = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 获取返回对象
		mMyCaseDAO = new MyCaseDAO(this, MyCaseDAO.CASE_MY, null);
		mMyCaseBO = mMyCaseDAO.getMyCaseBO();
		// 获取手机号码
		mCellPhone = mMyCaseDAO.getCellPhoneFromDB();
		mView = mMyCaseBO.getView();
		Button wzMyCaseBtn=(Button)mView.findViewById(R.id.case_list_back);
		wzMyCaseBtn.setVisibility(View.VISIBLE);
		wzMyCaseBtn.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		mMyCaseBO.getReportButton().setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				intent.setClass(WZMycaseActivity.this, ReportActivity.class);
				intent.putExtra("item", 1);
				intent.putExtra("pageType", 1);
				intent.putExtra("title", StringConfigDAO.ShouYeCanstant.reportHomeType1);
				startActivity(intent);
			}
		});
		final EditText et_query_keyword = mMyCaseBO.getEt_query_keyword();
		final Handler mHandler = new Handler();
		// The runnable re-posts itself, so focus is cleared every 15000 ms for as long as the
		// handler keeps running.
		mHandler.postDelayed(new Runnable()
		{
			/**
			 * 每隔15秒自动清除焦点，以避免误操作
			 */
			public void run()
			{
				et_query_keyword.clearFocus();
				mHandler.postDelayed(this, 15 * 1000);// 15秒再执行
			}
		}, 15 * 1000);// 15秒执行
		Button btn_query = mMyCaseBO.getBtn_query();
		btn_query.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Kept in a field so later reloads from onResume and downloadPublicReportList
				// reuse the same filter.
				keyword = mMyCaseBO.getEt_query_keyword().getText().toString().trim();
				mMyCaseDAO.startDownloadTask(0, mCellPhone, keyword);
				et_query_keyword.clearFocus();
			}
		});
		setContentView(mMyCaseBO.getView());
		registerReceivers();
		// 下载" 我的案件 "
		downloadPublicReportList();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (isFirstin)
		{
			isFirstin = false;
		}
		else
		{
			// Unlike onCreate, the current mMyCaseBO is passed in here. The phone number is read
			// again before reloading.
			mMyCaseDAO = new MyCaseDAO(this, MyCaseDAO.CASE_MY, mMyCaseBO);
			mMyCaseBO = mMyCaseDAO.getMyCaseBO();
			// 获取手机号码
			mCellPhone = mMyCaseDAO.getCellPhoneFromDB();
			downloadPublicReportList();
		}
	}

	/**
	 * 尚未实现点击事件
	 */
	private void setBackBtnClickListener()
	{
	}

	/**
	 * 下载我的案件列表
	 */
	public void downloadPublicReportList()
	{
		mMyCaseDAO.startDownloadTask(0, mCellPhone, keyword);
	}
	private void registerReceivers()
	{

		// 这个用于接收重新上报后的通知
		IntentFilter filterReportService = new IntentFilter();
		filterReportService.addAction(ReportDAO.BROADCAST_REPORT_RESULT);
		filterReportService.addAction("cn.com.pelrara.mydao.delCase");
		receiver = new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent)
			{
				String action = intent.getAction();
				if (ReportDAO.BROADCAST_REPORT_RESULT
						.equalsIgnoreCase(action))
				{
					boolean success = intent.getBooleanExtra("result", false);
					// The handler matches rows against this field. A missing or empty ID drops the
					// broadcast without touching the list.
					uniqueid = "";
					uniqueid = intent.getStringExtra("uniqueID");
					if (uniqueid == null || "".equalsIgnoreCase(uniqueid))
					{
						return;
					}
					if (success)
					{
						handler.sendEmptyMessage(SEND_SUCCESS);
					}
					else
					{
						handler.sendEmptyMessage(SEND_FAILED);
					}
				}else if("cn.com.pelrara.mydao.delCase".equals(action)){
					// Sent after a case is deleted, so only the case count is refreshed.
					mMyCaseBO.refreshCaseNumContent();
				}
			}

		};
		registerReceiver(receiver, filterReportService);
	}

	/**
	 * Updates only the first row whose unique ID matches uniqueid, ignoring case, and always
	 * clears its sending flag. On success it also clears the failed flag and sets state ID 4. An
	 * empty list returns without a redraw.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			List<PublicReportBO> reportbos = mMyCaseBO.getMyCaseListAdapter()
					.getmData();
			if (reportbos == null || reportbos.size() <= 0)
				return;
			for (PublicReportBO reportbo : reportbos)
			{
				if (uniqueid.equalsIgnoreCase(reportbo.getUniqueID()))
				{
					reportbo.setSending(false);
					if (msg.what == SEND_SUCCESS)
					{
						reportbo.setFailed(false);
						reportbo.setStateID(4);
					}
					break;
				}
			}
			mMyCaseBO.getMyCaseListAdapter().setmData(reportbos);
			mMyCaseBO.getMyCaseListAdapter().notifyDataSetChanged();
		}
	};

	public void onDestroy()
	{
		// receiver is null only if onCreate did not reach registerReceivers.
		if (null != receiver)
			unregisterReceiver(receiver);
		super.onDestroy();
	}

}
