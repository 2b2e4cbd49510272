/*
 * Shows a registration screen built on the personal-info layout, with the credit section hidden
 * and a "完成" button that opens WZMainActivity only once the name and phone rows no longer show the
 * "未填写" placeholder. onCreate binds the locate and update services, starts and binds the basic
 * data service, and then builds views and listeners; doDestroy unbinds and stops all three. Each
 * onResume reloads the stored InfoPersonalBO, fills the rows through setContent, and starts a new
 * getData lookup. That lookup can overwrite the credit figures and, when the map option is off,
 * save the fetched user back to local storage.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.BasicDataService;
import cn.com.pelrara.publicinspect.ActionItem;
import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.BackButtonType;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.WZMainActivity;
import cn.com.pelrara.publicinspect.ServiceBinder;
import cn.com.pelrara.publicinspect.generalsearch.LocateBinder;
import cn.com.pelrara.publicinspect.generalsearch.LocateService;
import cn.com.pelrara.publicinspect.home.UserDao;
import cn.com.pelrara.publicinspect.update.UpdateBinder;
import cn.com.pelrara.publicinspect.update.UpdateBusiness;
import cn.com.pelrara.publicinspect.update.UpdateService;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends Activity {
	private ViewGroup view;
	private Button gotoCreditButton;
	private RelativeLayout sumCredit;
	private RelativeLayout curCredit;
	private RelativeLayout exchangedCredit;
	private RelativeLayout personName;
	private RelativeLayout personTelphone;
	private RelativeLayout personWeiXin;
	private RelativeLayout personWeiBoSina;
	private RelativeLayout personWeiBoTencent;
	private RelativeLayout personWeiBoSohu;
	private View creditView;
	/**
	 * Holds the one in-flight user lookup; onResume and onDestroy cancel and null it, and
	 * onPostExecute returns early when the field is null or cancelled.
	 */
	private AsyncTask<Void, Void, List<cn.com.pelrara.publicinspect.home.UserInfo>> getUserAsyTAsk;

	/**
	 * Static and shared across instances; mUpdateConn sets it on connect and clears it on
	 * disconnect, so it stays null until binding completes.
	 */
	public static UpdateService updateService;

	/**
	 * 地理位置服务
	 */
	public static LocateService locateService;

	private TextView sumCreditText;
	private TextView curCreditText;
	private TextView exchangedCreditText;
	private TextView personNameText;
	private TextView personTelphoneText;
	private TextView personWeiXinText;
	private TextView personWeiBoSinaText;
	private TextView personWeiBoTencentText;
	private TextView personWeiBoSohuText;
	/**
	 * 基础数据服务
	 */
	public BasicDataService basicDataService;

	/**
	 * Replaced by the first element of a non-empty lookup result in getData's onPostExecute.
	 */
	private cn.com.pelrara.publicinspect.home.UserInfo curUserInfo = new cn.com.pelrara.publicinspect.home.UserInfo();

	private InfoPersonalBO infoPerson;
	/**
	 * Reassigned by every click handled in clickListener before startActivity.
	 */
	private Intent intent = new Intent();

	private ServiceConnection mBasicDataConn = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName arg0) {
			basicDataService = null;
		}

		// Binding is asynchronous, so basicDataService stays null until this callback runs after
		// onCreate returns.
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			basicDataService = ((ServiceBinder) arg1).getService();
			basicDataService.ensureStage(3);
		}
	};

	/**
	 * 启动地理位置服务
	 */
	private ServiceConnection mLocateConn = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName arg0) {
			locateService = null;
		}

		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			locateService = ((LocateBinder) arg1).getService();
		}
	};

	/**
	 * 启动自动升级服务
	 */
	private ServiceConnection mUpdateConn = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName arg0) {
			updateService = null;
		}

		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			// Starts the update thread each time this connection is established.
			updateService = ((UpdateBinder) arg1).getService();
			// 执行升级
			updateService.startUpdateThread();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.infopersonalfragment, null);
		setContentView(view);
		// 绑定地理位置服务并启动
		Intent bind_locate_intent = new Intent();
		bind_locate_intent.setClass(this, LocateService.class);
		// BIND_AUTO_CREATE creates the service if it is not running, so binding alone starts it.
		bindService(bind_locate_intent, mLocateConn, BIND_AUTO_CREATE);

		// 绑定自动升级服务并启动
		Intent bind_update_intent = new Intent();
		bind_update_intent.setClass(this, UpdateService.class);
		bindService(bind_update_intent, mUpdateConn, BIND_AUTO_CREATE);
		Intent bind_BasicData = new Intent();
		bind_BasicData.setClass(this, BasicDataService.class);
		// Started as well as bound, so unbinding alone does not end it; doDestroy also calls
		// stopService.
		startService(bind_BasicData);
		bindService(bind_BasicData, mBasicDataConn, BIND_AUTO_CREATE);
		// initViews must run before setListen, which reads the row fields, and initListener must
		// create clickListener first, or the rows get a null listener.
		initViews();
		initListener();
		setListen();
	}

	@Override
	public void onDestroy() {
		// cancel(true) interrupts the background lookup, and nulling the field makes any late
		// onPostExecute return early.
		if (this.getUserAsyTAsk != null && !this.getUserAsyTAsk.isCancelled()) {
			this.getUserAsyTAsk.cancel(true);
			this.getUserAsyTAsk = null;
		}
		doDestroy();
		super.onDestroy();
	}

	/**
	 * 执行退出动作
	 */
	private void doDestroy() {
		PublicInspectApp.getInstance().setMainActivity(null);
		// Each of the three bindings made in onCreate is released here with its matching stop
		// call.
		unbindService(mBasicDataConn);
		Intent bind_BasicData = new Intent();
		bind_BasicData.setClass(this, BasicDataService.class);
		stopService(bind_BasicData);
		// 销毁自动更新服务
		unbindService(mUpdateConn);
		Intent bind_update_intent = new Intent();
		bind_update_intent.setClass(this, UpdateService.class);
		stopService(bind_update_intent);
		// 销毁地理获取服务
		unbindService(mLocateConn);
		Intent bind_locate_intent = new Intent();
		bind_locate_intent.setClass(this, LocateService.class);
		stopService(bind_locate_intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		animation.setInterpolator(new DecelerateInterpolator());
		view.startAnimation(animation);
		// Re-read on every resume so that values stored while another activity was in front appear
		// on return.
		infoPerson = new InfoPersonalDAO().queryCurinfoPersonal();
		this.setContent();
		// Both branches end in getData; the first also cancels the previous task, so only one
		// lookup runs at a time.
		if (this.getUserAsyTAsk != null && !this.getUserAsyTAsk.isCancelled()) {
			this.getUserAsyTAsk.cancel(true);
			this.getUserAsyTAsk = null;
			this.getData();
		} else {
			this.getData();
		}
	}

	private void initViews() {
		personName = (RelativeLayout) view
				.findViewById(R.id.infoperson_name_rlt);
		personTelphone = (RelativeLayout) view
				.findViewById(R.id.infoperson_telphone_rlt);
		personWeiXin = (RelativeLayout) view
				.findViewById(R.id.infoperson_weixing_rlt);
		personWeiBoSina = (RelativeLayout) view
				.findViewById(R.id.infoperson_weibo_sina_rlt);
		personWeiBoTencent = (RelativeLayout) view
				.findViewById(R.id.infoperson_weibo_tengxun_rlt);
		personWeiBoSohu = (RelativeLayout) view
				.findViewById(R.id.infoperson_weibo_sohu_rlt);
		personNameText = (TextView) view
				.findViewById(R.id.infoperson_item_name_text);
		personTelphoneText = (TextView) view
				.findViewById(R.id.infoperson_item_telphone_text);
		personWeiXinText = (TextView) view
				.findViewById(R.id.infoperson_item_weixin_text);
		personWeiBoSinaText = (TextView) view
				.findViewById(R.id.infoperson_item_weibo_sina_text);
		personWeiBoTencentText = (TextView) view
				.findViewById(R.id.infoperson_item_weibo_tengxun_text);
		personWeiBoSohuText = (TextView) view
				.findViewById(R.id.infoperson_item_weibo_sohu_text);
		curCredit = (RelativeLayout) view
				.findViewById(R.id.infoperson_item_curcredit);
		sumCredit = (RelativeLayout) view
				.findViewById(R.id.infoperson_item_sumcredit);
		exchangedCredit = (RelativeLayout) view
				.findViewById(R.id.infoperson_item_exchangedcredit);
		curCreditText = (TextView) view
				.findViewById(R.id.infoperson_item_curcredit_text);
		sumCreditText = (TextView) view
				.findViewById(R.id.infoperson_item_sumcredit_text);
		exchangedCreditText = (TextView) view
				.findViewById(R.id.infoperson_item_exchangedcredit_text);
		creditView = view.findViewById(R.id.credit_content);
		// Reads the PERSONAL tab's function list from MainActivity's static tabItems, so that list
		// must already hold an entry at the index getBtnPos returns.
		List<ActionItem> gerenFuncs = ((BackButtonType) MainActivity.tabItems
				.get(MainActivity.getBtnPos(BackButtonType.PERSONAL)))
				.getFuncs();
		if (gerenFuncs != null && gerenFuncs.size() > 0) {
			for (int i = 0; i < gerenFuncs.size(); i++) {
				if (gerenFuncs.get(i).getLayoutName()
						.equalsIgnoreCase("markconvert")) {
					break;
				}
			}
		}
		// 注册页面始终隐藏积分区域
		creditView.setVisibility(View.GONE);
		personName.setVisibility(View.VISIBLE);
		personTelphone.setVisibility(View.VISIBLE);
		TextView titleText = (TextView) view
				.findViewById(R.id.infoperson_title);
		Button backBtn = (Button) view
				.findViewById(R.id.infoperson_back);
		titleText.setText("用户注册");
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});
		Button rightBtn = (Button) view
				.findViewById(R.id.infoperson_title_right_btn);
		rightBtn.setText("完成");
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// setContent writes "未填写" for a missing name or phone, so registration counts as
				// complete only when both rows show real values.
				if (!personNameText.getText().toString().equals("未填写")
						&&
				!personTelphoneText.getText().toString().equals("未填写"))
				{
					Intent intent_main = new Intent(RegisterActivity.this,
							WZMainActivity.class);
					startActivity(intent_main);
				} else {
					Toast.makeText(getApplicationContext(), "请注册个人信息！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initListener() {
		// Attached to all nine rows in setListen; only the ids listed in the switch act, and any
		// other row falls through to default and does nothing.
		clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.infoperson_name_rlt:
					intent = new Intent(RegisterActivity.this,
							InfoPersonalEditActivity.class);
					intent.putExtra("个人信息", "姓名");
					// Passes the shown text, which may be the "未填写" placeholder, as the current
					// value to edit.
					intent.putExtra("个人信息内容", (String) personNameText.getText());
					startActivity(intent);
					break;
				case R.id.infoperson_telphone_rlt:
					intent = new Intent(RegisterActivity.this,
							InfoPersonalEditActivity.class);
					intent.putExtra("个人信息", "电话");
					intent.putExtra("个人信息内容",
							(String) personTelphoneText.getText());
					startActivity(intent);
					break;
				case R.id.infoperson_item_curcredit:
					try {
						intent = new Intent(RegisterActivity.this,
								CreditHuaFeiActivity.class);
						startActivity(intent);
					} catch (Exception e) {
					}
					break;
				case R.id.infoperson_item_sumcredit:
					intent = new Intent(RegisterActivity.this,
							CreditHisListActivity.class);
					startActivity(intent);
					break;
				case R.id.infoperson_item_exchangedcredit:
					intent = new Intent(RegisterActivity.this,
							CreditExchangedListActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 设置点击监听
	 */
	private void setListen() {
		personName.setOnClickListener(clickListener);
		personTelphone.setOnClickListener(clickListener);
		personWeiXin.setOnClickListener(clickListener);
		personWeiBoSina.setOnClickListener(clickListener);
		personWeiBoTencent.setOnClickListener(clickListener);
		personWeiBoSohu.setOnClickListener(clickListener);
		curCredit.setOnClickListener(clickListener);
		sumCredit.setOnClickListener(clickListener);
		exchangedCredit.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener;

	private void getData() {
		// onPreExecute reloads infoPerson on the UI thread before doInBackground reads it, so the
		// lookup uses the latest stored phone.
		this.getUserAsyTAsk = new AsyncTask<Void, Void, List<cn.com.pelrara.publicinspect.home.UserInfo>>() {

			@Override
			protected List<cn.com.pelrara.publicinspect.home.UserInfo> doInBackground(Void... arg0) {
				List<cn.com.pelrara.publicinspect.home.UserInfo> temp = null;
				// A missing or empty phone returns null, and onPostExecute then leaves the rows as
				// setContent set them.
				if (infoPerson == null || infoPerson.getTelPhone() == null
						|| infoPerson.getTelPhone().equals("")) {
					// 手机号码为空，则直接返回null.
					return temp;
				}
				// With the map option off, UserDao is queried by phone number. With it on, a
				// one-element list is built from the local record, and a missing local record
				// returns null.
				if (!AppConfig.isMapOpened()) {
					UserDao dao = new UserDao();
					temp = dao.fetchUserList(null, 0,
							infoPerson.getTelPhone());
				} else {
					temp = new ArrayList<cn.com.pelrara.publicinspect.home.UserInfo>();
					cn.com.pelrara.publicinspect.home.UserInfo tempUseBO = new cn.com.pelrara.publicinspect.home.UserInfo();
					InfoPersonalBO tempPerson = new InfoPersonalDAO()
							.queryCurinfoPersonal();
					if (tempPerson == null) {
						return null;
					}
					tempUseBO.setUserName(tempPerson.getName());
					tempUseBO.setCellPhone(tempPerson.getTelPhone());
					tempUseBO.setRank(tempPerson.getRanking());
					tempUseBO.setMark(tempPerson.getMark());
					tempUseBO.setCurMark(tempPerson.getCurMark());
					temp.add(tempUseBO);
				}
				return temp;
			}

			@Override
			protected void onPostExecute(List<cn.com.pelrara.publicinspect.home.UserInfo> result) {
				if (getUserAsyTAsk == null || getUserAsyTAsk.isCancelled()) {
					return;
				}
				// Only the first entry is used; a null or empty list changes nothing.
				if (result == null || result.size() <= 0)
					return;
				curUserInfo = result.get(0);
				curCreditText.setText(curUserInfo.getCurMark() + "");
				sumCreditText.setText(curUserInfo.getMark() + "");
				// Exchanged credit is total minus current; for example, mark 120 and curMark 45
				// show 75.
				exchangedCreditText.setText(curUserInfo.getMark()
						- curUserInfo.getCurMark() + "");
				// With the map option on, the data came from the local record, so it is not
				// written back.
				if (AppConfig.isMapOpened()) {
					return;
				}
				// Only name, phone, rank and the three marks are set, and excMark is derived from
				// the same subtraction; the social-account fields stay as a new InfoPersonalBO has
				// them.
				InfoPersonalBO tempPerson = new InfoPersonalBO();
				tempPerson.setName(curUserInfo.getUserName());
				tempPerson.setTelPhone(curUserInfo.getCellPhone());
				tempPerson.setRanking(curUserInfo.getRank());
				tempPerson.setMark(curUserInfo.getMark());
				tempPerson.setCurMark(curUserInfo.getCurMark());
				tempPerson.setExcMark(curUserInfo.getMark()
						- curUserInfo.getCurMark());
				new InfoPersonalDAO().saveInfoPerson(tempPerson);
			}

			@Override
			protected void onPreExecute() {
				infoPerson = new InfoPersonalDAO().queryCurinfoPersonal();
			}
		};
		this.getUserAsyTAsk.execute();
	}

	/**
	 * 设置View
	 */
	private void setContent() {
		// Resets every row first so that values from an earlier resume cannot linger.
		curCreditText.setText("0");
		sumCreditText.setText("0");
		exchangedCreditText.setText("0");
		personNameText.setText("");
		personTelphoneText.setText("");
		personWeiXinText.setText("");
		personWeiBoSinaText.setText("");
		personWeiBoTencentText.setText("");
		personWeiBoSohuText.setText("");
		// With no stored record, every row shows the "未填写" or "未绑定" placeholder and the credits
		// stay "0".
		if (infoPerson == null) {
			personNameText.setText("未填写");
			personTelphoneText.setText("未填写");
			personWeiXinText.setText("未绑定");
			personWeiBoSinaText.setText("未绑定");
			personWeiBoTencentText.setText("未绑定");
			personWeiBoSohuText.setText("未绑定");
		} else {
			// Credits are shown only when positive; zero or negative values keep the "0" set
			// above.
			if (infoPerson.getMark() > 0) {
				sumCreditText.setText(infoPerson.getMark() + "");
			}
			if (infoPerson.getCurMark() > 0) {
				curCreditText.setText(infoPerson.getCurMark() + "");
			}
			if (infoPerson.getExcMark() > 0) {
				exchangedCreditText.setText(infoPerson.getExcMark() + "");
			}
			// "".equals(null) is false, so the empty check runs safely before the null check. A
			// missing name or phone also resets all credits to "0", overriding the values set
			// above.
			if (!"".equals(infoPerson.getName())
					&& infoPerson.getName() != null) {
				personNameText.setText(infoPerson.getName());
			} else {
				personNameText.setText("未填写");
				curCreditText.setText("0");
				sumCreditText.setText("0");
				exchangedCreditText.setText("0");
			}
			if (!"".equals(infoPerson.getTelPhone())
					&& infoPerson.getTelPhone() != null) {
				personTelphoneText.setText(infoPerson.getTelPhone());
			} else {
				personTelphoneText.setText("未填写");
				curCreditText.setText("0");
				sumCreditText.setText("0");
				exchangedCreditText.setText("0");
			}
			if (!"".equals(infoPerson.getWeiXinNum())
					&& infoPerson.getWeiXinNum() != null) {
				personWeiXinText.setText(infoPerson.getWeiXinNum());
			} else {
				personWeiXinText.setText("未绑定");
			}
			if (!"".equals(infoPerson.getWeiBoSinaNum())
					&& infoPerson.getWeiBoSinaNum() != null) {
				personWeiBoSinaText.setText(infoPerson.getWeiBoSinaNum());
			} else {
				personWeiBoSinaText.setText("未绑定");
			}
			if (!"".equals(infoPerson.getWeiBoTencentNum())
					&& infoPerson.getWeiBoTencentNum() != null) {
				personWeiBoTencentText.setText(infoPerson.getWeiBoTencentNum());
			} else {
				personWeiBoTencentText.setText("未绑定");
			}
			if (!"".equals(infoPerson.getWeiBoSohuNum())
					&& infoPerson.getWeiBoSohuNum() != null) {
				personWeiBoSohuText.setText(infoPerson.getWeiBoSohuNum());
			} else {
				personWeiBoSohuText.setText("未绑定");
			}
		}
	}

	/** 返回键退出信息 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and asks for confirmation instead of letting the default handling
		// finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 弹出会退栈对话操作
			this.popBackStack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 退出关闭程序 */
	public synchronized void popBackStack() {
		// The positive button calls exit, which finishes the activity; the negative button only
		// dismisses the dialog.
		new AlertDialog.Builder(RegisterActivity.this)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.alert_dialog_title).setMessage("是否退出？")
				.setPositiveButton(R.string.alert_dialog_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								exit();
							}
						})
				.setNegativeButton(R.string.alert_dialog_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

	/**
	 * 应用程序退出
	 */
	private void exit() {

		try {
			// 检查升级包是否已下载
			String file = AppPath.DIR_UPDATE.toString()
					+ UpdateBusiness.apkFileName;
			File fileDelete = new File(file);
			fileDelete.exists();
		} catch (Exception ex) {

		}
		// finish leads to onDestroy, which cancels the lookup and releases all three services.
		finish();
	}
}
