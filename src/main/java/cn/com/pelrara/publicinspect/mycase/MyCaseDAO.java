/*
 * Loads a case list for display, either every case or only the current user's own, and pages it as
 * the user scrolls. The constructor builds the MyCaseBO that holds the list, adapter, list view
 * and hint text. startDownloadTask runs a DownloadAsyncTask for the first page of ten and
 * registers step-load callbacks that fetch and merge later pages. The caseType given at
 * construction picks the fetch path in the background step, and onPostExecute stores the result,
 * binds the adapter and shows a hint when nothing came back. The progress dialog and the
 * downloading flag are outer fields shared by the task and the callbacks.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.data.PublicReportBO;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalBO;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalDAO;
import cn.com.pelrara.publicinspect.infopersonal.PersonInfoActivity;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.config.SysConfig;
import cn.com.pelrara.publicinspect.widget.StepLoadListView;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

public class MyCaseDAO
{
	private static final String TAG = "[MyCaseDAO]";
	public static final String MY_CASE_DEL_SUCCESS = "cn.com.pelrara.mydao.delCase";
	//案件类型常量
	public static int CASE_ALL = 0;
	/**
	 * Only CASE_MY is compared against caseType here; any other value takes the general-list path
	 * in doInBackground and gets the generic empty hint.
	 */
	public static int CASE_MY = 1;
	/**
	 * Static, so one value is shared by every instance; each CASE_MY background load overwrites it
	 * with the server total plus the number of local failed uploads.
	 */
	public static int caseNum = 0;
	private Context mContext = null;
	//是否显示刷新成功提示
	protected boolean mIsShowSuccessTip = false;
	//是否在下载中
	protected boolean mIsDownLoading = false;
	//数据类
	private MyCaseBO mMyCaseBO = null;
	//等待提示窗口
	protected ProgressDialog mProgressDialog = null;
	private int caseType = 0;
	
	public MyCaseDAO(Context context,int caseType, MyCaseBO oldBO)
	{
		// The BO is always built here, so getMyCaseBO does not return null once the object exists.
		mContext = context;
		this.caseType = caseType;
		if (oldBO == null)
			mMyCaseBO = new MyCaseBO(context);
		else
			mMyCaseBO = new MyCaseBO(context, oldBO);
	}
	
	public MyCaseBO getMyCaseBO()
	{
		return this.mMyCaseBO;
	}
	
	/*
	 	@function 从本地数据库获取手机号码
		@return 手机号码
	 */
	public String getCellPhoneFromDB()
	{
		// Null when no current personal record is stored; passed on as the cellphone, a null or
		// empty number makes a CASE_MY load return an empty list without querying.
		String strCellPhone = null;
		InfoPersonalDAO dao = new InfoPersonalDAO();
		InfoPersonalBO bo = dao.queryCurinfoPersonal();
		if (bo != null)
			strCellPhone = bo.getTelPhone();
		return strCellPhone;
	}
	
	/*
		@function 从本地数据库获取用户证件号码
		@return 身份证号码
	 */
	public String getCertificateNoFromDB()
	{
		// A new InfoPersonalDAO is queried on each call, and the result is null when no current
		// personal record exists.
		String strCertificateNo = null;
		InfoPersonalDAO dao = new InfoPersonalDAO();
		InfoPersonalBO bo = dao.queryCurinfoPersonal();
		if (bo != null)
			strCertificateNo = bo.getCertificateNo();
		return strCertificateNo;
	}
	
	/*
		@function 开始执行下载任务
	 */
	public void startDownloadTask(int typeID, String cellphone,String keyword)
	{
		// Each call creates a fresh DownloadTask, so paging restarts at the first page and the
		// list view's step-load callbacks are replaced.
		DownloadTask dt = new DownloadTask(typeID, cellphone);
		dt.start(keyword);
	}
	
	public class DownloadTask
	{
		/**
		 * First-page parameters, record 1 and a page of 10, handed to the initial
		 * DownloadAsyncTask.
		 */
		private int startNum = 1;
		private int maxNum = 10;
		int typeID = 0;
		String cellphone;
		
		public DownloadTask(int typeID, String cellphone)
		{
			this.typeID = typeID;
			this.cellphone = cellphone;
		}
		
		/*
			@function 开始执行下载
		 */
		public void start(final String keyword)
		{
			// isUpdateCase is false, so this run shows the progress dialog and replaces the BO's
			// list when it finishes.
			DownloadAsyncTask task = new DownloadAsyncTask(startNum, maxNum, typeID, cellphone, false,keyword);
			task.execute();
			//设置滚动时以下的相应事件操作
			mMyCaseBO.getStepLoadListView().setStepLoadEvents(new StepLoadListView.StepLoadEvents()
			{
				// Merges a later page into the BO's list: a null or empty page returns false,
				// otherwise items the list does not already contain (checked with contains, so by
				// equals) are appended and true is returned, even when the cast or merge throws.
				// The downloading flag is cleared only after a non-empty page is merged.
				public boolean DealLoadResult(Object result)
				{
					boolean bResult = false;
					if (result != null)
					{
						try
						{
							ArrayList<PublicReportBO> list = (ArrayList<PublicReportBO>)result;
							if (list.size() <= 0)
								return bResult;
							if (list != null)
							{
								for (int i = 0; i < list.size(); i++)
								{
									if (!mMyCaseBO.getReportBOList().contains(list.get(i)))
										mMyCaseBO.getReportBOList().add((PublicReportBO)list.get(i));
								}
							}
							mIsDownLoading = false;
						}
						catch (Exception ex)
						{
							LogUtil.logError(TAG, "[DealLoadResult]" + ex.getMessage(), ex);
						}
						bResult = true;
					}
					return bResult;
				}
				
				// Fetches the page the list view asks for, from local storage or the server as
				// SysConfig.isDBdata() decides, using the keyword captured by start; an exception
				// is logged and null returned, which DealLoadResult turns into false.
				public Object LoadAction(int startNum, int count)
				{
					List<PublicReportBO> reportBOList = null;
					mIsDownLoading = true;
					try
					{
						if (SysConfig.isDBdata())
							reportBOList = CaseDAO.getReportListFromDB(startNum, maxNum,
									typeID, cellphone);
						else
							reportBOList = CaseDAO.getReportListData(startNum, count,
									typeID, cellphone,keyword);
					}
					catch (Exception ex)
					{
						LogUtil.logError(TAG, "[LoadAction]" + ex.getMessage(), ex);
					}
					return reportBOList;
				}
			});
		}
	}
	
	private List<PublicReportBO> addLastStageForMyCase(List<PublicReportBO> reportList)
	{
		// Fills each report's lastStage in place with one process lookup per record, and returns
		// the same list.
		for (PublicReportBO bo : reportList) 
		{
			int recID = bo.getRecID();
			String lastStage =  getLastStage(recID);
			bo.setLastStage(lastStage);
		}
		return reportList;
	}
	
	/*
		@function 获取案件当前所处阶段
		@param recid 案件ID
		@return 阶段名称
	 */
	private String getLastStage(int recid)
	{
		// Maps the number of processed steps to a stage label: none means the record was never
		// uploaded, one means accepted, two means not accepted or in progress depending on whether
		// the second step's name contains the void marker, and three or more means closed. For
		// example, two steps whose second name holds the marker give the not-accepted label.
		List<CaseProcessBo> cpbos = new CaseProcessDAO().getProcessList(recid);
		RecordProcessesActivity activity = new RecordProcessesActivity();
		List<CaseProcessBo> list = activity.proceCaseProcessList(cpbos);
		String lastProcessStage ;
		if(list.isEmpty())//表明该条数据还没有上传。上传状态失败！
		{
			lastProcessStage = "上传失败";
		}else {
			int size = list.size();
			if(size==1)//只有被创建时状态，就是问题受理状态
			{
				lastProcessStage = "问题受理";
			}else if(size==2){
				if(list.get(1).getActDefName().contains("作废"))
				{
					lastProcessStage = "不予受理";
				}else{
					
					lastProcessStage = "正在处理";
				}
			}else
			{
				lastProcessStage = "已结案";
			}
		}
		
		return lastProcessStage;
	}
	
	/*
		@function 异步任务 
	 */
	protected class DownloadAsyncTask extends AsyncTask<Object, Object, Object>
	{
		/**
		 * Defaults kept by the three-argument constructor: first record 1, page of 10.
		 */
		private int startNum = 1;
		private int maxNum = 10;
		private int typeID;
		private String cellphone;
		/**
		 * When true the task is a silent refresh: no progress dialog, and onPostExecute only shows
		 * the refreshed toast instead of rebinding the list.
		 */
		private boolean isUpdateCase = false;
		protected boolean isDownLoading = false;
		private String keyword;
		
		public DownloadAsyncTask(int startNum, int maxNum, int typeID, String cellphone,
				boolean isUpdateCase,String keyword)
		{
			this.startNum = startNum;
			this.maxNum = maxNum;
			this.typeID = typeID;
			this.cellphone = cellphone;
			this.isUpdateCase = isUpdateCase;
			this.keyword = keyword;
		}
		
		/**
		 * startNum and maxNum keep their defaults and keyword stays null.
		 */
		public DownloadAsyncTask(int typeID, String cellphone, boolean isUpdateCase)
		{
			this.typeID = typeID;
			this.cellphone = cellphone;
			this.isUpdateCase = isUpdateCase;
		}
		
		protected void onPreExecute()
		{
			this.isDownLoading = true;
			// The dialog lives in an outer field, so a second first-page task started while one is
			// showing does not open another, and whichever task finishes first dismisses it.
			if (!this.isUpdateCase && mProgressDialog == null)
			{
				mProgressDialog = ProgressDialog.show(mContext, mContext.getText(R.string.title_wait)
						.toString(), mContext.getText(R.string.download_caselist)
						.toString(), true);
				mProgressDialog.setCancelable(true);
				mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						// Cancelling through the dialog stops a running task with cancel(true);
						// AsyncTask then calls onCancelled instead of onPostExecute, so that run
						// neither rebinds the list nor dismisses anything.
						mProgressDialog = null;
						if (!DownloadAsyncTask.this.isCancelled()
								&& getStatus() != Status.FINISHED)
						{
							DownloadAsyncTask.this.cancel(true);
							Toast.makeText(MyCaseDAO.this.mContext, "已取消查询案件", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
			}
		}
		
		protected Object doInBackground(Object... params)
		{
			List<PublicReportBO> reportList = null;
			// My-cases path: local failed uploads come first, then the server page, and the first
			// element carries the combined total in its index.
			if (caseType == CASE_MY)
			{
				List<PublicReportBO> currentBOList = new ArrayList<PublicReportBO>();
				if(cellphone==null||"".equalsIgnoreCase(cellphone))// 手机号为空则不取记录
				{
					return currentBOList;
				}
				// 获取本地上传失败的案件记录
				List<PublicReportBO> getFailedListFromDB = CaseDAO.getFailedListFromDB(cellphone,
						0);
				int getFailedListFromDBSize = 0;
				if (getFailedListFromDB != null)
				{
					currentBOList.addAll(getFailedListFromDB);
					getFailedListFromDBSize = getFailedListFromDB.size();
				}
				List<PublicReportBO> listData = CaseDAO.getReportListData(startNum, maxNum,
						typeID, cellphone,keyword);
				int listDataSize = 0;
				if (listData != null && listData.size() > 0)
				{
					// The server list reports its total count in the first item's index, not in
					// its length.
					listDataSize = listData.get(0).getIndex();
					currentBOList.addAll(listData);
				}
				if (currentBOList != null && currentBOList.size() > 0)
				{
					//listDataSize + getFailedListFromDBSize必须是原有两种数据的条数之和。
					currentBOList.get(0).setIndex(listDataSize + getFailedListFromDBSize);
				}
				caseNum = listDataSize + getFailedListFromDBSize;
				reportList = currentBOList;
				
			}
			else
			{
				// Other case types read either local storage or the server, with no failed-upload
				// records mixed in.
				if (SysConfig.isDBdata())
					reportList = CaseDAO.getReportListFromDB(startNum, maxNum, typeID,
							cellphone);
				else
					reportList = CaseDAO.getReportListData(startNum, maxNum, typeID,
							cellphone,keyword);
			}
			return reportList;
		}
		
		protected void onPostExecute(Object result)
		{
			// Refresh runs leave the list untouched; the toast shows once per request because the
			// flag is reset after it.
			if (this.isUpdateCase)
			{
				this.isDownLoading = false;
				if (mIsShowSuccessTip)
				{
					Toast.makeText(mContext, "数据已刷新！", Toast.LENGTH_SHORT)
							.show();
					mIsShowSuccessTip = false;
				}
			}
			else
			{
				// A null result is stored as is; the size checks below and the empty hint handle
				// that case.
				mMyCaseBO.setReportBOList((ArrayList<PublicReportBO>)result);
				//取总记录数字数
				if (mMyCaseBO.getReportBOList() != null
						&& mMyCaseBO.getReportBOList().size() > 0)
				{
					// The list view's total comes from the first item's index, which on the
					// my-cases path is the combined count set in doInBackground.
					mMyCaseBO.getStepLoadListView().setTotalNum(
							((PublicReportBO)mMyCaseBO.getReportBOList().get(0)).getIndex());
					//从数据库获取时，不需要返回总记录数，直接显示当前获取的记录数
					if (SysConfig.isDBdata())
						mMyCaseBO.setmTxtCaseNumContent(""
								+ mMyCaseBO.getReportBOList().size());
					else
						mMyCaseBO.setmTxtCaseNumContent(""
								+ ((PublicReportBO)mMyCaseBO.getReportBOList().get(0)).getIndex());
				}
				mMyCaseBO.getMyCaseListAdapter().setmData(mMyCaseBO.getReportBOList());
				mMyCaseBO.getStepLoadListView().getListView()
						.setAdapter(mMyCaseBO.getMyCaseListAdapter());
				//无记录时显示文本
				if (result == null || ((ArrayList<PublicReportBO>)result).size() == 0)
				{
					// With a phone number the hint is plain text; without one it becomes clickable
					// and opens PersonInfoActivity so a phone can be linked, as the hint text
					// asks.
					if(caseType==CASE_MY)
					{
						if(cellphone!= null &&!"".equalsIgnoreCase(cellphone))
						{//当手机号码存在但是却没有上报记录时
							if (mMyCaseBO.getTxtNoCaseHint().getVisibility() == View.GONE)
							{
								mMyCaseBO.getTxtNoCaseHint().setVisibility(View.VISIBLE);
							}
							mMyCaseBO.getTxtNoCaseHint().setText("您还没有上报记录！");
							mMyCaseBO.getTxtNoCaseHint().setClickable(false);
						}else
						{//当手机号码不存在时
							if (mMyCaseBO.getTxtNoCaseHint().getVisibility() == View.GONE)
							{
								mMyCaseBO.getTxtNoCaseHint().setVisibility(View.VISIBLE);
							}
							mMyCaseBO.getTxtNoCaseHint().setText("您还没有关联手机号，请点击此处关联！");
							mMyCaseBO.getTxtNoCaseHint().setClickable(true);
							mMyCaseBO.getTxtNoCaseHint().setOnClickListener(new View.OnClickListener()
								{
									public void onClick(View v)
									{
										Intent intent = new Intent();
										intent.setClass(MyCaseDAO.this.mContext, PersonInfoActivity.class);
										mContext.startActivity(intent);
									}
								});
						}
						
					}else
					{
						if (mMyCaseBO.getTxtNoCaseHint().getVisibility() == View.GONE)
							mMyCaseBO.getTxtNoCaseHint().setVisibility(View.VISIBLE);
						mMyCaseBO.getTxtNoCaseHint().setText("目前还没有案件！");
						mMyCaseBO.getTxtNoCaseHint().setClickable(false);
					}
				}
				
				try
				{
					if (mProgressDialog != null)
						mProgressDialog.dismiss();
				}
				catch (Exception ex)
				{
					Log.w(TAG, ex.getMessage());
				}
				// Cleared even when dismiss threw, so the next first-page task opens a new dialog.
				mProgressDialog = null;
			}
		}
	}
}
