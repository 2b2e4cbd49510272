/*
 * Main home screen shown after entering the system: it inflates the home layout, routes taps on
 * its seven entry tiles to the matching activities, and shows a once-per-year December notice
 * about points being cleared. On creation it binds the locate and update services and both starts
 * and binds the basic-data service, publishing the bound instances through fields that other
 * classes can read. Two broadcast receivers are registered: one for the app's own service and
 * update actions, and one for system package install, remove and replace events. The back key asks
 * for confirmation before finishing, and onDestroy unbinds and stops all three services and
 * unregisters both receivers.
 */
package cn.com.pelrara.publicinspect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.pelrara.publicinspect.generalsearch.LocateService;
import cn.com.pelrara.publicinspect.infopersonal.PersonInfoActivity;
import cn.com.pelrara.publicinspect.update.UpdateBusiness;
import cn.com.pelrara.publicinspect.update.UpdateService;
import cn.com.pelrara.publicinspect.generalsearch.LocateBinder;
import cn.com.pelrara.publicinspect.update.UpdateBinder;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.wzactivities.WZComplainActivity;
import cn.com.pelrara.publicinspect.wzactivities.WZHelpActivity;
import cn.com.pelrara.publicinspect.wzactivities.WZKnowActivity;
import cn.com.pelrara.publicinspect.wzactivities.WZSeeActivity;
import cn.com.pelrara.publicinspect.wzactivities.WZSettingsActivity;
import cn.com.pelrara.publicinspect.wzsuggest.WZSuggestActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 *         功能说明：进入系统后，进入主页
 */
public class WZMainActivity extends Activity
{
	private static final String	TAG					= "[WZMainActivity]";

	private ViewGroup			view;
	private FrameLayout			home_complain;		//投诉
	private FrameLayout			home_help;			//求助
	private FrameLayout			home_see;			//看看
	private FrameLayout			home_know;			//知道
	private FrameLayout			home_advice;		//建议
	private LinearLayout		home_person;		//个人中心
	private LinearLayout		home_settings;		//设置
	private View.OnClickListener	clickListener;
	private BroadcastReceiver	receiver;			//广播监听
	private BroadcastReceiver	sysBroadCastReceiver;

	/**
	 * Null until mBasicDataConn connects and again after a disconnect, so readers must expect
	 * null.
	 */
	public BasicDataService		basicDataService;
	/**
	 * Static, so other classes can reach the bound service without a reference to this activity;
	 * it is set by mLocateConn and reset to null on disconnect.
	 */
	public static LocateService	locateService;
	public static UpdateService	updateService;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		// Keeps the inflated root so initViews can look up the tiles inside it.
		view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.wz_main,
				null);
		setContentView(view);

		// 绑定定位服务
		Intent intentLocate = new Intent();
		intentLocate.setClass(WZMainActivity.this, LocateService.class);
		bindService(intentLocate, mLocateConn, Context.BIND_AUTO_CREATE);

		// 绑定检查更新服务
		Intent intentUpdate = new Intent();
		intentUpdate.setClass(WZMainActivity.this, UpdateService.class);
		bindService(intentUpdate, mUpdateConn, Context.BIND_AUTO_CREATE);

		// 启动基础数据服务
		Intent intentBasicService = new Intent();
		intentBasicService.setClass(this, BasicDataService.class);
		// Started as well as bound, so the service keeps running when this binding goes away;
		// doDestroy therefore calls stopService explicitly.
		this.startService(intentBasicService);
		this.bindService(intentBasicService, mBasicDataConn,
				Context.BIND_AUTO_CREATE);

		new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					// 退出应用
					case 8460053:
						exit();
						break;
				}
				super.handleMessage(msg);
			}
		};

		// Order matters: setListen hands the tiles clickListener, so both initViews and
		// initListener must run first or it would hit null references.
		initViews(); //获取主界面各按钮和布局
		initListener(); //初始化按钮监听事件
		setListen(); //设置监听
		registerReceivers(); //注册广播接收

		showCreditClearTips();
	}

	private void showCreditClearTips()
	{

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		final int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 makes December equal 12.
		int month = calendar.get(Calendar.MONTH) + 1;
		// The flag key ends with the current year and defaults to true, so the notice appears
		// throughout December until confirmed, and confirming one year does not hide it the next.
		if (month == 12
				&& SharedPrefTool.getValue("SP_USER_INFO",
						"IS_SHOW_CREDITCLEARTIPS" + year, true))
		{
			// 实例化Builder
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// 给Builder配置这些属性
			builder.setTitle("尊敬的用户，您好!")
					.setMessage(
							"  根据人人管积分规则，您的积分将于12月31日清零，请尽快兑换使用您的积分（详见“个人中心-积分规则”），如有问题请致电“96310”加拨“0”，谢谢！")
					.setPositiveButton("我知道了", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Writes false under the same year-suffixed key, which is what stops
							// the notice from showing again later that December.
							SharedPrefTool.setValue("SP_USER_INFO",
									"IS_SHOW_CREDITCLEARTIPS" + year, false);
							dialog.dismiss();
						}
					})
					// 构造出Dialog
					.show().setCancelable(false);
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// An intent that carries FLAG_ACTIVITY_CLEAR_TOP closes this screen; any other flags leave
		// it open.
		int intentFLAG = intent.getFlags();
		if ((intentFLAG & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
			finish();
	}

	private void initViews()
	{
		home_complain = (FrameLayout) view
				.findViewById(R.id.home_complain_framelayout);
		home_help = (FrameLayout) view
				.findViewById(R.id.home_help_framelayout);
		home_see = (FrameLayout) view.findViewById(R.id.home_see_framelayout);
		home_know = (FrameLayout) view.findViewById(R.id.home_know_framelayout);
		home_advice = (FrameLayout) view
				.findViewById(R.id.home_advice_framelayout);
		home_person = (LinearLayout) view
				.findViewById(R.id.home_person_linearlayout);
		home_settings = (LinearLayout) view
				.findViewById(R.id.home_settings_linearlayout);
	}

	/**
	 * 初始化各并定义按钮监听事件
	 */
	private void initListener()
	{
		// A single listener serves every tile; it picks the target activity from the clicked
		// view's id, and ids it does not know fall through to default and do nothing.
		clickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();

				switch (v.getId())
				{
					case R.id.home_complain_framelayout:
						intent.setClass(WZMainActivity.this,
								WZComplainActivity.class);
						WZMainActivity.this.startActivity(intent);
						break;
					case R.id.home_help_framelayout:
						intent.setClass(WZMainActivity.this,
								WZHelpActivity.class);
						WZMainActivity.this.startActivity(intent);
						break;
					case R.id.home_see_framelayout:
						intent.setClass(WZMainActivity.this,
								WZSeeActivity.class);
						WZMainActivity.this.startActivity(intent);
						break;
					case R.id.home_advice_framelayout:
						intent.setClass(WZMainActivity.this,
								WZSuggestActivity.class);
						WZMainActivity.this.startActivity(intent);
						break;
					case R.id.home_know_framelayout:
						intent.setClass(WZMainActivity.this,
								WZKnowActivity.class);
						WZMainActivity.this.startActivity(intent);
						break;
					case R.id.home_person_linearlayout:
						intent.setClass(WZMainActivity.this,
								PersonInfoActivity.class);
						WZMainActivity.this.startActivity(intent);
						break;
					case R.id.home_settings_linearlayout:
						intent.setClass(WZMainActivity.this,
								WZSettingsActivity.class);
						WZMainActivity.this.startActivity(intent);
						break;
					default:
						break;
				}
			}
		};

	}

	private void setListen()
	{
		// 设置监听

		home_advice.setOnClickListener(clickListener);
		// Each tile gets the same shared clickListener, so a newly added tile also needs its own
		// case in initListener's switch.
		home_complain.setOnClickListener(clickListener);
		home_help.setOnClickListener(clickListener);
		home_know.setOnClickListener(clickListener);
		home_person.setOnClickListener(clickListener);
		home_see.setOnClickListener(clickListener);
		home_settings.setOnClickListener(clickListener);
	}

	// 服务连接
	private ServiceConnection mBasicDataConn	= new ServiceConnection()
												{
													public void onServiceDisconnected(
															ComponentName name)
													{
														basicDataService = null;
													}

													public void onServiceConnected(
															ComponentName name,
															IBinder service)
													{
														// Asks the service to move to stage 3 as soon as the
														// binding exists; progress is reported back through
														// the STAGE_CHANGE broadcast handled in
														// registerReceivers.
														basicDataService = ((ServiceBinder) service)
																.getService();
														// 请求基础的配置
														basicDataService
																.ensureStage(3);
													}
												};
	private ServiceConnection	mLocateConn		= new ServiceConnection()
												{
													public void onServiceDisconnected(
															ComponentName name)
													{
														locateService = null;
													}

													public void onServiceConnected(
															ComponentName name,
															IBinder service)
													{
														locateService = ((LocateBinder) service)
																.getService();

													}
												};
	private ServiceConnection	mUpdateConn		= new ServiceConnection()
												{
													public void onServiceDisconnected(
															ComponentName name)
													{
														updateService = null;
													}

													public void onServiceConnected(
															ComponentName name,
															IBinder service)
													{
														// The update thread starts only once the binding is
														// ready, so each connect event starts it.
														updateService = ((UpdateBinder) service)
																.getService();
														updateService
																.startUpdateThread();
													}
												};

	private void registerReceivers()
	{
		// 广播接收
		IntentFilter ift = new IntentFilter();
		// The three BasicDataService actions and the two update actions all go to the one receiver
		// below, which branches on the action string.
		ift.addAction("cn.com.pelrara.publicinspect.BasicDataService.STAGE_CHANGE");
		ift.addAction("cn.com.pelrara.publicinspect.BasicDataService.INITIAL_END");
		ift.addAction("cn.com.pelrara.publicinspect.BasicDataService.LOGIN_END");
		ift.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_HAS_APKITEM");
		ift.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_UPDATE_LISTITEMS");

		receiver = new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent)
			{
				// Branches on exact string equality with the registered action names.
				String action = intent.getAction();

				// **************************基础数据服务********************************//
				if ("cn.com.pelrara.publicinspect.BasicDataService.STAGE_CHANGE".equals(action))
				{
					Log.i("WZMainActivity", "BC_STAGE_CHANGE");
					Log.i("WZMainActivity",
							String.valueOf(basicDataService.getStage()));
					if (basicDataService.getStage() >= 2)
					{

					}
				} else if ("cn.com.pelrara.publicinspect.BasicDataService.INITIAL_END".equals(action))
				{
				} else if ("cn.com.pelrara.publicinspect.home.ChooseCityActivity.cityend".equals(action))
				{
				}
			}
		};
		// Registered at runtime, so it only receives broadcasts while this activity is registered,
		// until doDestroy removes it.
		this.registerReceiver(receiver, ift);

		// **************************安装、卸载本地应用广播********************************//
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry a "package:" data URI, so the filter must declare this scheme
		// or none of the three actions would match.
		intentFilter.addDataScheme("package");
		sysBroadCastReceiver = new BroadcastReceiver()
		{

			@Override
			public void onReceive(Context context, Intent intent)
			{
				String action = intent.getAction();
				if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
				{
					LogUtil.logInfo(TAG, "有应用程序添加");
					// Drops the "package:" prefix, which is eight characters long, so
					// "package:com.example" becomes "com.example".
					String packageName = intent.getDataString().substring(8);
					LogUtil.logInfo(TAG, packageName + "已经安装");
				} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent
						.getAction()))
				{
					LogUtil.logInfo(TAG, "有应用程序删除");
					String packageName = intent.getDataString().substring(8);
					LogUtil.logInfo(TAG, packageName + "已经卸载");
				} else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent
						.getAction()))
				{
					LogUtil.logInfo(TAG, "有应用程序替换");
					String packageName = intent.getDataString().substring(8);
					// Only the replacement of this app's own package is acted on; for any other
					// package the event is just logged.
					if (packageName.equals(getPackageName()))
					{
						LogUtil.logInfo(TAG, "本程序已安装更新版本");
						// After this app has been replaced, the downloaded update APK in the
						// update directory is no longer needed, so it is deleted if it is present.
						String filePath = AppPath.DIR_UPDATE.toString()
								+ UpdateBusiness.apkFileName;
						File file = new File(filePath);
						if (file.exists())
						{
							file.delete();
						}
					}

				}

			}
		};
		this.registerReceiver(sysBroadCastReceiver, intentFilter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consumes the back key and returns true so the default finish does not happen; leaving
		// now goes through the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			popBackStack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public synchronized void popBackStack()
	{
		// The positive button calls exit, which finishes the activity; the negative button's
		// handler is empty and the dialog simply closes.
		new AlertDialog.Builder(WZMainActivity.this)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.alert_dialog_title)
				.setMessage("是否退出？")
				.setPositiveButton(R.string.alert_dialog_ok,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int whichButton)
							{
								exit();
							}
						})
				.setNegativeButton(R.string.alert_dialog_cancel,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int whichButton)
							{

							}
						}).show();
	}

	/**
	 * 退出
	 */
	private void exit()
	{
		try
		{
			String filePath = AppPath.DIR_UPDATE.toString()
					+ UpdateBusiness.apkFileName;
			File file = new File(filePath);
			if (file.exists())
			{
			}
		} catch (Exception ex)
		{
			LogUtil.logError("[WZMainActivity]", "删除apk出错:", ex);
		}
		// finish leads to onDestroy, where the services and receivers are released.
		this.finish();
	}

	/**
	 * Activity销毁是调用
	 */
	@Override
	protected void onDestroy()
	{
		// Cleanup runs before super.onDestroy, while the activity is still a valid context for
		// unbind and unregister calls.
		doDestroy();
		super.onDestroy();
	}

	/**
	 * 解绑并停止服务，注销广播
	 */
	private void doDestroy()
	{
		// Clears the application-wide reference to this activity so that nothing keeps pointing at
		// a destroyed screen.
		PublicInspectApp.getInstance().setMainActivity(null);
		// Each service is unbound through the same connection object that bound it, then
		// stopService is issued for its class.
		this.unbindService(mBasicDataConn);
		Intent basicService = new Intent();
		basicService.setClass(this, BasicDataService.class);
		this.stopService(basicService);

		// 停止升级服务
		unbindService(mUpdateConn);
		Intent updateServiceIntent = new Intent();
		updateServiceIntent.setClass(WZMainActivity.this, UpdateService.class);
		this.stopService(updateServiceIntent);

		// 停止定位服务
		unbindService(mLocateConn);
		Intent locateServiceIntent = new Intent();
		locateServiceIntent.setClass(WZMainActivity.this, LocateService.class);
		this.stopService(locateServiceIntent);

		// The null checks together with nulling each field afterwards stop the same receiver from
		// being unregistered a second time.
		if (receiver != null)
		{
			this.unregisterReceiver(receiver);
			receiver = null;
		}

		if (sysBroadCastReceiver != null)
		{
			this.unregisterReceiver(sysBroadCastReceiver);
			sysBroadCastReceiver = null;
		}
		Log.d(TAG, "WZMainActivity 执行清理完毕");
	}
}
