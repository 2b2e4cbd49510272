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

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.ReportLabels;
import cn.com.pelrara.publicinspect.mycase.MyCaseController;
import cn.com.pelrara.publicinspect.mycase.MyCaseView;
import cn.com.pelrara.publicinspect.report.ReportActivity;
import cn.com.pelrara.publicinspect.report.ReportDao;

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
	private MyCaseController mMyCaseDAO = null;
	private MyCaseView mMyCaseBO = null;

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
		mMyCaseDAO = new MyCaseController(this, MyCaseController.MODE_MY_CASE, null);
		mMyCaseBO = mMyCaseDAO.getView();
		// 获取手机号码
		mCellPhone = MyCaseController.getCurrentUserPhone();
		mView = mMyCaseBO.getContentView();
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
		// Shown whatever the case tab's functions are, as this screen's report button always was.
		mMyCaseBO.getRightButton().setVisibility(View.VISIBLE);
		mMyCaseBO.getRightButton().setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				intent.setClass(WZMycaseActivity.this, ReportActivity.class);
				intent.putExtra("item", 1);
				intent.putExtra("pageType", 1);
				intent.putExtra("title", ReportLabels.homeType1);
				startActivity(intent);
			}
		});
		final EditText et_query_keyword = (EditText) mView.findViewById(R.id.et_query_keyword);
		final Handler mHandler = handler;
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
		Button btn_query = (Button) mView.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Kept in a field; MyCaseController's case list query sends the phone only, so
				// the keyword filters nothing and the button reloads the list.
				keyword = et_query_keyword.getText().toString().trim();
				mMyCaseDAO.loadCases(mCellPhone);
				et_query_keyword.clearFocus();
			}
		});
		setContentView(mMyCaseBO.getContentView());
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
			mMyCaseDAO = new MyCaseController(this, MyCaseController.MODE_MY_CASE, mMyCaseBO);
			mMyCaseBO = mMyCaseDAO.getView();
			mMyCaseBO.getRightButton().setVisibility(View.VISIBLE);
			// 获取手机号码
			mCellPhone = MyCaseController.getCurrentUserPhone();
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
		mMyCaseDAO.loadCases(mCellPhone);
	}
	private void registerReceivers()
	{

		// 这个用于接收重新上报后的通知
		IntentFilter filterReportService = new IntentFilter();
		filterReportService.addAction(ReportDao.reportResultAction);
		filterReportService.addAction("cn.com.pelrara.mydao.delCase");
		receiver = new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent)
			{
				String action = intent.getAction();
				if (ReportDao.reportResultAction
						.equalsIgnoreCase(action))
				{
					boolean success = intent.getBooleanExtra("result", false);
					// The handler matches rows against the ID sent with the message. A missing or empty ID drops the
					// broadcast without touching the list.
					uniqueid = "";
					uniqueid = intent.getStringExtra("uniqueID");
					if (uniqueid == null || "".equalsIgnoreCase(uniqueid))
					{
						return;
					}
					if (success)
					{
						handler.sendMessage(handler.obtainMessage(SEND_SUCCESS, uniqueid));
					}
					else
					{
						handler.sendMessage(handler.obtainMessage(SEND_FAILED, uniqueid));
					}
				}else if("cn.com.pelrara.mydao.delCase".equals(action)){
					// Sent after a case is deleted, so only the case count is refreshed.
					mMyCaseBO.decrementCount();
				}
			}

		};
		registerReceiver(receiver, filterReportService);
	}

	/**
	 * Updates only the first row whose unique ID matches the message's ID, ignoring case, and always
	 * clears its sending flag. On success it also clears the failed flag and sets state ID 4. An
	 * empty list returns without a redraw.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			List<InspectReport> reportbos = mMyCaseBO.getAdapter()
					.getmData();
			if (reportbos == null || reportbos.size() <= 0)
				return;
			for (InspectReport reportbo : reportbos)
			{
				if (((String) msg.obj).equalsIgnoreCase(reportbo.getUniqueId()))
				{
					reportbo.setUploading(false);
					if (msg.what == SEND_SUCCESS)
					{
						reportbo.setSaved(false);
						reportbo.setStateId(4);
					}
					break;
				}
			}
			mMyCaseBO.getAdapter().setmData(reportbos);
			mMyCaseBO.getAdapter().notifyDataSetChanged();
		}
	};

	public void onDestroy()
	{
		// receiver is null only if onCreate did not reach registerReceivers.
		if (null != receiver)
			unregisterReceiver(receiver);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
