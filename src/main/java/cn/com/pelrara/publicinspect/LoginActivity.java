/*
 * Startup screen that restores the saved city and version settings, sets up java.util.logging, and
 * then checks connectivity before starting the background services. When offline it shows a
 * settings dialog, and onResume repeats the network check after the user returns from settings.
 * When online it starts the update and basic-data services and registers a StatusReceiver for
 * their broadcasts. The static helpers take the activity as a parameter and drive the next step:
 * confirming a city's configuration, offering a downloaded update package, or asking for city
 * info. onResume opens MainActivity once the data service reaches stage 2, while exitApp and
 * onDestroy unbind and stop the services and unregister the receiver.
 */
package cn.com.pelrara.publicinspect;

import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.generalsearch.LocateBinder;
import cn.com.pelrara.publicinspect.generalsearch.LocateService;
import cn.com.pelrara.publicinspect.home.ChooseCityActivity;
import cn.com.pelrara.publicinspect.home.CityInfo;
import cn.com.pelrara.publicinspect.infopersonal.SendPersonDataTask;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.multimedia.MultimediaTools;
import cn.com.pelrara.publicinspect.update.UpdateBinder;
import cn.com.pelrara.publicinspect.update.UpdateBusiness;
import cn.com.pelrara.publicinspect.update.UpdateService;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogManager;
import java.util.regex.Pattern;

/**
 * 启动登录界面：检查网络、启动基础数据服务并处理城市选择
 */
@SuppressWarnings("unused")
public class LoginActivity extends Activity {
	/**
	 * Registered only on the online branch of checkNetwork. continueLogin and exitApp set it back
	 * to null after unregistering, so onDestroy does not unregister it a second time.
	 */
	BroadcastReceiver statusReceiver;
	/**
	 * The service references are filled in by the connection callbacks below and reset to null on
	 * disconnect. locateService and updateService are static, so every LoginActivity instance
	 * shares them.
	 */
	static LocateService locateService;
	static UpdateService updateService;
	/**
	 * Null until dataServiceConnection connects, which happens asynchronously after bindService.
	 * onResume and onDestroy check it for null before use.
	 */
	BasicDataService dataService;

	ProgressDialog progressDialog;
	private static final String TAG = "LoginActivity";
	String ssoRequest;   //跳转用
	ImageView imageView;
	private SendPersonDataTask personInfoTask;  //个人信息提交任务
	
	/**
	 * The binder is cast to ServiceBinder, so this connection only fits a service returning that
	 * binder type.
	 */
	private ServiceConnection dataServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder localBinder) {
			LogUtil.logVerbose(TAG, "dataServiceConnection is onServiceConnected");
			LogUtil.logVerbose(TAG, "name = " + name.toString());
			// ---called when the connection is made---
			dataService = ((ServiceBinder) localBinder).getService();
		}

		public void onServiceDisconnected(ComponentName name) {
			LogUtil.logVerbose(TAG, "dataServiceConnection is onServiceDisconnected");
			LogUtil.logVerbose(TAG, "name = " + name.toString());
			dataService = null;
		}
	};
	private ServiceConnection locateServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder localBinder) {
			LogUtil.logVerbose(TAG, "locateServiceConnection is onServiceConnected");
			LogUtil.logVerbose(TAG, "name = " + name.toString());
			locateService = ((LocateBinder) localBinder).getService();
		}

		public void onServiceDisconnected(ComponentName name) {
			LogUtil.logVerbose(TAG, "locateServiceConnection is onServiceDisconnected");
			LogUtil.logVerbose(TAG, "name = " + name.toString());
			locateService = null;
		}
	};
	private ServiceConnection updateServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder localBinder) {
			// ---called when the connection is made---
			updateService = ((UpdateBinder) localBinder).getService();
		}

		public void onServiceDisconnected(ComponentName name) {
			updateService = null;
		}
	};
	
	private int[] guideImages = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3,R.drawable.guide_4};
	private List cities = new ArrayList();
	private int guidePosition = 0;

	/**
	 * Starts true and is cleared in onCreate when the stored APK_FIRST_TIME value is a number
	 * above zero.
	 */
	boolean firstRun = true;
	boolean connected = false;  //当前网络是否连接
	boolean offline = false;    //当前网络是否断开
	/**
	 * Counts trips to system settings from the offline dialog. onResume repeats checkNetwork only
	 * while offline and with this above zero, so the onResume right after onCreate does not repeat
	 * the check.
	 */
	int retryCount=0;
	Handler handler = new LoginHandler(this);

	/**
	 * 获取到支持的城市列表后，检查所选城市是否支持并请求城市配置
	 */
	static void requestCityConfig(LoginActivity activity, CityInfo city) {
		// Set before any check, so the flag is true even when the list is empty or city is null.
		AppConfig.citiesLoaded = true;
		// An empty or missing pending list, or a null city, only logs. A city not found by
		// List.contains gets a toast and no request.
		if (AppConfig.pendingList != null && AppConfig.pendingList.size() > 0 && city != null) {
			LogUtil.logVerbose(TAG, "获取到支持的城市信息列表");
			if (!AppConfig.pendingList.contains(city)) {
				Toast.makeText(activity, "对不起，你选择的城市暂时不支持", Toast.LENGTH_SHORT).show();
			} else {
				CityConfigTask task = new CityConfigTask();
				task.setListener(new CityConfigCallback(activity, city));
				task.execute(new String[] { city.getCode() });
				// A new progress dialog is created only when none is showing, so repeated requests
				// do not stack dialogs.
				if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
					activity.progressDialog = new ProgressDialog(activity);
					activity.progressDialog.setMessage("正在获取城市配置信息，请稍候...");
					activity.progressDialog.show();
				}
			}
		} else {
			LogUtil.logVerbose(TAG, "未获取到支持的城市信息列表");
		}
	}

	/**
	 * 升级包版本与当前版本相同时删除升级包，否则提示安装
	 */
	static void promptInstall(LoginActivity activity, String version, String fileName, File f) {
		String apkVersion = UpdateBusiness.getArchiveVersionName(activity, fileName);
		LogUtil.logDebug(TAG, "当前版本号为：" + version);
		LogUtil.logDebug(TAG, "APK版本号为：" + apkVersion);
		// Both versions must be non-empty and equal ignoring case before the package counts as
		// already installed. For example, 2.0.1 against 2.0.1 deletes the file and moves on to
		// requestCityInfo, while an empty apkVersion falls through to the install prompt.
		if (!"".equals(version) && !"".equals(apkVersion) && version.equalsIgnoreCase(apkVersion)) {
			f.delete();
			activity.requestCityInfo();
			LogUtil.logVerbose(TAG, "apk文件和当前运行的版本相同，直接删除掉");
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("");
			builder.setMessage("您已下载新版本软件，是否安装?");
			builder.setPositiveButton("安装", new InstallApkClickListener(activity, f));
			builder.setNegativeButton("退出", new ExitAppClickListener(activity));
			// Non-cancelable, so the user has to choose install or exit; back does not dismiss it.
			builder.setCancelable(false);
			builder.create().show();
		}
	}

	/**
	 * 首次运行时关闭进度框并注销广播接收，否则请求城市信息
	 */
	static void continueLogin(LoginActivity activity) {
		// On first run the flow stops here by closing the progress dialog and the receiver. Later
		// runs go straight on to requestCityInfo.
		if (activity.firstRun) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			if (activity.statusReceiver != null) {
				activity.unregisterReceiver(activity.statusReceiver);
				// Cleared so onDestroy and exitApp skip a second unregisterReceiver, which Android
				// rejects with IllegalArgumentException.
				activity.statusReceiver = null;
			}
		} else {
			activity.requestCityInfo();
		}
	}

	/** Called when the activity is first created. */
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PageTracker.register(this);
		StartupHelper.prepare();
		PageTracker.init();
		// 先启动定位服务
		Intent intentTmp = new Intent();
		// The locate service is started as well as bound, so it keeps running apart from this
		// binding until exitApp stops it.
		intentTmp.setClass(LoginActivity.this, LocateService.class);
		startService(intentTmp);
		bindService(intentTmp, locateServiceConnection,Context.BIND_AUTO_CREATE);

		// 初始化application
		ContextInitializer.getInstance().init(getApplicationContext());
		ssoRequest = (String) getIntent().getSerializableExtra("PassportSSORequestValue");  //获取跳转的加密串
		AppConfig.versionName=UpdateBusiness.getVersionName(this);  //获取当前apk版本号并存储到APPconfig类的静态变量中
		LogUtil.logVerbose(TAG, "CURAPKVERSION" + AppConfig.versionName);
		// Each of these four values comes from the SP_CHOOSED_CITY preferences and is an empty
		// string when absent.
		AppConfig.setCityCode(SharedPrefTool.getValue( "SP_CHOOSED_CITY","CHOOSED_CITY_CODE", ""));  // 当前城市ID
		AppConfig.setLocateCityCode(SharedPrefTool.getValue( "SP_CHOOSED_CITY","CHOOSED_CITY_NAME", ""));
		AppConfig.setChoosedCityLatitude(SharedPrefTool.getValue( "SP_CHOOSED_CITY","CHOOSED_LOCATECITY_CODE", ""));  // 定位城市ID
		AppConfig.setChoosedCityName(SharedPrefTool.getValue( "SP_CHOOSED_CITY","CHOOSED_LOCATECITY_NAME", ""));  // 定位城市名

		// 用于日志显示及保存的Logger设置
		try {
			// Any exception while preparing logging is caught at the end and only logged, so
			// onCreate continues.
			File appDir = new File(AppPath.DIR_LOG.toString());
			if (!appDir.exists()|| !appDir.isDirectory()) {
				appDir.mkdirs();
			}

			LogManager logManager = LogManager.getLogManager();

			File logFile = new File(AppPath.FILE_LOG_PROPERTY.toString());
			// The asset is copied only when the target file is missing, so a copy already on disk
			// is kept and read as is.
			if (!logFile.exists()) {
				FileUtil.copyAsset(getAssets(), "logging.properties", AppPath.FILE_LOG_PROPERTY.toString());
			}
			try {
				FileInputStream logIn = new FileInputStream(logFile);
				// The inner finally closes the stream even when readConfiguration throws. An
				// IOException is logged and the logger setup below still runs.
				try {
					logManager.readConfiguration(logIn);
				} finally {
					logIn.close();
				}
			} catch (IOException e) {
				LogUtil.logErrorWithException("LoginActivity","LogManager.readConfiguration()", e);
			}

			AppLogger appLogger = AppLogger.getInstance();

			logManager.addLogger(appLogger);
			ConsoleLogHandler consoleHandler = new ConsoleLogHandler();
			consoleHandler.setFormatter(new LogFormatter());
			appLogger.addHandler(consoleHandler);
		} catch (Exception e) {
			Log.e(TAG, "初始化Logger失败: " + e.getMessage(), e);
		}
		
		LogUtil.logVerbose(TAG, "获取到的字符串为：" + ssoRequest);
		
		// APK_FIRST_TIME is stored as text, and a missing entry yields the default -1. firstRun
		// becomes false only for a positive value such as the 1 that onResume writes.
		int firstTime=NumberParser.parseIntOrDefault(SharedPrefTool.getValue("SP_APK", "APK_FIRST_TIME", "-1"), -1);
		if(firstTime>0){
			firstRun=false;
		}
		// City code 188 selects the login_188 layout. Any other code, including null or empty,
		// uses the standard layout.
		if(AppConfig.getCityCode() != null && AppConfig.getCityCode().equals("188")  )
		{
			setContentView(R.layout.login_188);
		}
		else
		{
			setContentView(R.layout.login);
			AppConfig.isDisabledFlag();
		}
		checkNetwork();
		MultimediaTools.context = getApplicationContext();
	}

	/**
	 * 检查当前网络可用性，并注册服务接收器和开启登陆服务
	 *
	 */
	private void checkNetwork(){
		int connect_state = 0;   //当前网络状态(1-联网，0-未联网)

		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {  //网络连接对象不能为空

			// One network reporting CONNECTED is enough; the loop stops at the first one.
			NetworkInfo[] infoall = connectivity.getAllNetworkInfo();            
			if (infoall != null) {
				for (int i = 0; i < infoall.length; i++) {
					//取出各自的连接状态
					NetworkInfo.State state = infoall[i].getState();
					if (NetworkInfo.State.CONNECTED == state) {
						connect_state = 1;
						break;
					}
				}
			}
		}
		
		// When offline, nothing else is started. The services and receiver wait until onResume
		// repeats this check.
		if(connect_state==0){
			offline=true;
			setNetworkMethod(this);
		}else{
			offline=false;
			connected=true;
			
			// 开启升级服务，地图打开时不进行服务升级检查
			if (!AppConfig.isMapOpened() && !isServiceRunning(this, "cn.com.pelrara.publicinspect.update.UpdateService")) {

				// Reached only when the map is closed and no UpdateService is running, which keeps
				// the service from being started twice.
				Intent intentTmp = new Intent();
				intentTmp.setClass(this, UpdateService.class);
				startService(intentTmp);
				bindService(intentTmp, updateServiceConnection,Context.BIND_AUTO_CREATE);
			}
			// 检查是否有升级包，版本与当前运行的版本相同时删除
			try			
			{
				// A leftover update package is deleted only when both versions are non-empty and
				// equal ignoring case. Any exception here is logged and the rest of the setup goes
				// on.
				String fileName = AppPath.getUpdatePath();
				String version = UpdateBusiness.getVersionName(this);
				File f = new File(fileName);
				if (f.exists()) {
					String apkVersion = UpdateBusiness.getArchiveVersionName(this, fileName);
					LogUtil.logDebug(TAG, "当前版本号为：" + version);
					LogUtil.logDebug(TAG, "APK版本号为：" + apkVersion);
					
					if (!"".equals(version) && !"".equals(apkVersion))
					{
						if (version.equalsIgnoreCase(apkVersion)) {
							f.delete();
							LogUtil.logVerbose(TAG, "apk文件和当前运行的版本相同，直接删除掉");
						}
					}
				}
			}
			catch(Exception exp)
			{
				Log.e(TAG, "检查APK版本时出错：",exp);
			}
			// 设置广播接收
			IntentFilter filter = new IntentFilter();
			// Covers stage changes, locate end, update packages, the city chooser and three kinds
			// of server error.
			filter.addAction("cn.com.pelrara.publicinspect.BasicDataService.STAGE_CHANGE");
			filter.addAction("cn.com.pelrara.publicinspect.BasicDataService.BC_LOCATE_END");
			filter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_HAS_APKITEM");
			AppConfig.isDisabledFlag();
			filter.addAction("cn.com.pelrara.publicinspect.loginactivity.choosecity");

			filter.addAction("cn.com.pelrara.publicinspect.home.ChooseCityActivity.cityend");
			//处理访问服务器相关错误的消息
			filter.addAction("cn.com.pelrara.publicinspect.BasicDataService.BC_CONNECT_ERROR");
			filter.addAction("cn.com.pelrara.publicinspect.BasicDataService.BC_LOGIN_ERROR");
			filter.addAction("cn.com.pelrara.publicinspect.BasicDataService.BC_CITYINFO_ERROR");
			
			statusReceiver = new StatusReceiver(this);
			registerReceiver(statusReceiver, filter);

			// 开启登陆服务
			if(!isServiceRunning(this, "cn.com.pelrara.publicinspect.BasicDataService")){
				// Bound only when BasicDataService is not already running, so dataService stays
				// null if an earlier instance is still alive.
				Intent intent = new Intent();
				intent.setClass(this, BasicDataService.class);
				bindService(intent, dataServiceConnection, Context.BIND_AUTO_CREATE);
				startService(intent);
			}
			// Cleared on each online pass so the stage 1 step in DataServiceThread calls
			// checkServerVersion.
			BasicDataService.checkingUpdate=false;
		}
	}

	/**
	 * Copies the database asset only when it is missing and creates the config, .nomedia and cache
	 * directories if absent. A failed cache directory is only logged, and the method returns true
	 * whenever it completes.
	 */
	public static boolean initAssets() {
		AssetManager assets = PublicInspectApp.getInstance().getAssets();

		// 初始化数据库文件
		File file = new File(AppPath.FILE_DB.toString());
		if (!file.exists()) {
			FileUtil.copyAsset(assets, "database.db", AppPath.FILE_DB.toString());
		}

		// 创建配置目录
		file = new File(AppPath.FILE_CONFIG.toString());
		if (!file.exists()) {
			file.mkdir();
		}
		//创建 多媒体时 不扫描文件目录
		File noliemedia = new File(AppPath.ROOT_PATH.toString()+".nomedia");
		if (!noliemedia.exists()) {
			noliemedia.mkdir();
		}
		// 创建缓存目录
		if (!new File(AppPath.CACHE_PATH.toString()).exists()
				&& !new File(AppPath.CACHE_PATH.toString()).mkdir()) {
			LogUtil.logVerbose(TAG, "创建缓存目录失败！");
		}
		if (!new File(AppPath.CACHE_HEADIMAGE.toString()).exists()
				&& !new File(AppPath.CACHE_HEADIMAGE.toString()).mkdir()) {
			LogUtil.logVerbose(TAG, "创建头像缓存目录失败！");
		}
		if (!new File(AppPath.CACHE_VIEWSIMAGE.toString()).exists()
				&& !new File(AppPath.CACHE_VIEWSIMAGE.toString()).mkdir()) {
			LogUtil.logVerbose(TAG, "创建新闻缓存文件目录失败");
		}

		// 加载默认设置
		AppConfig.loadSettings();
		return true;
	}

	/**
	 * The data service is also stopped when its stage is below 2. A service at stage 2 or higher
	 * is only unbound and keeps running.
	 */
	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			}
		// The two unbind blocks are wrapped separately, so a failure on the data or update service
		// does not skip unbinding the locate service.
		try {
			//基础数据服务解除绑定
			if(dataService != null && isServiceRunning(this, "cn.com.pelrara.publicinspect.BasicDataService")){
				if(dataService.getStage()<2){
					Intent intent = new Intent();  
					intent.setClass(this, BasicDataService.class);  
					stopService(intent);  
				}
				unbindService(dataServiceConnection);	
			}
			if(isServiceRunning(this, "cn.com.pelrara.publicinspect.update.UpdateService")){
				unbindService(updateServiceConnection);	
			}	
				
		} catch (Exception exp) {
			// Exceptions from unbindService are logged at debug level and otherwise ignored.
			Log.d(TAG, "unbind:" + exp.getMessage());
		}
		try {
			if(isServiceRunning(this, "cn.com.pelrara.publicinspect.generalsearch.LocateService")){
				unbindService(locateServiceConnection);
			}
		} catch (Exception exp) {
			Log.d(TAG, "unbind:" + exp.getMessage());
		}
		if (statusReceiver != null) {
			unregisterReceiver(statusReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Tears down everything this activity started and then finishes it.
	 */
	final void exitApp() {
		try {
			//定位服务解除绑定
			if (locateService != null) {
				unbindService(locateServiceConnection);
				Intent intent = new Intent();
				intent.setClass(this, LocateService.class);
				stopService(intent); 
			}
				// The update and data services are bound only on the online branch of
				// checkNetwork, which is also what sets connected.
				if (connected) {
					if (updateService != null) {
						unbindService(updateServiceConnection);
					}
					if (dataService != null) {
						unbindService(dataServiceConnection);
					}
				}
				//即使当前并没有绑定上服务，同样终止仍在运行的服务
				if (isServiceRunning(this, "cn.com.pelrara.publicinspect.update.UpdateService")) {
					Intent intent = new Intent(); 
					intent.setClass(this, UpdateService.class);  
					stopService(intent); 
				}
				if (isServiceRunning(this, "cn.com.pelrara.publicinspect.BasicDataService")) {   
					Intent intent = new Intent();  
					intent.setClass(this, BasicDataService.class);  
					stopService(intent); 
				}
			
			
			if (statusReceiver != null) {
				unregisterReceiver(statusReceiver);
				statusReceiver = null;
			}
		} catch (Exception exp) {
			LogUtil.logErrorWithException(TAG, "exit注销服务出错:", exp);
		}
		// finish is outside the try, so the activity closes even when unbinding or stopping a
		// service throws.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the full exitApp teardown and consumes the key instead of the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the city chooser on a first run or when no city is saved; otherwise it calls
	 * fetchCityInfo on dataService, which must already be bound. For example, a missing
	 * APK_FIRST_TIME (-1) always opens the chooser, while 1 with a saved non-empty city code
	 * fetches that city.
	 */
	public void requestCityInfo() {
		int firstTime=NumberParser.parseIntOrDefault(SharedPrefTool.getValue("SP_APK", "APK_FIRST_TIME", "-1"), -1);

		if(firstTime <= 0 || AppConfig.getCityCode() == null || AppConfig.getCityCode().equals(""))
		{
			// 发广播去显示城市选择界面
			Intent intent = new Intent("cn.com.pelrara.publicinspect.loginactivity.choosecity");
			intent.putExtra(ChooseCityActivity.FIRST_TIME_EXTRA, true);
			sendBroadcast(intent);
			finish(); //选择城市界面一旦弹出, 则关闭loginactivity
		}
		else
		{
			//请求使用上次设置的城市信息
			dataService.fetchCityInfo();
		}
	}


	/**
	 * 当前Activity不可见时触发改方法
	 */
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.endPage("LoginActivity");
		PageTracker.onActivityPause(this);
	}

	/**
	 * 当前Activity可见时触发改方法
	 */
	@Override
	protected void onResume() {  
		// PageTracker is told about the page before the lifecycle checks below.
		PageTracker.startPage("LoginActivity");
		PageTracker.onActivityResume(this);
		PageTracker.bindPage(this,"LoginActivity");
		// After at least one trip to settings, the whole network check runs again. It either shows
		// the dialog once more or starts the services.
		if(offline && retryCount>0){  //如果当前是未联网，且用户已经主动修改过联网设置
		     checkNetwork(); //继续进行联网检查
		}else if (dataService != null) {
			// Once the data service is bound, the launch is recorded, so the next start has
			// firstRun false.
			SharedPrefTool.setValue( "SP_APK","APK_FIRST_TIME", "1");
			// Stage 2 or above opens MainActivity and finishes, stage 1 requests city info, and
			// stage 0 does nothing yet.
			if (dataService.getStage() >= 2) {
				//调用主界面
				if (progressDialog != null) {progressDialog.dismiss();}
				Intent intent = new Intent(LoginActivity.this, MainActivity.class); 
				// REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a
				// new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent); 
				LogUtil.logVerbose(TAG, "finish " + TAG);
				finish(); //finish本Activity
			} else if (dataService.getStage() > 0) {
				requestCityInfo();
			}
		}
		super.onResume();
	}
	
	/**
	 * Compares className exactly with the fully qualified class name of each running service
	 * reported by ActivityManager. An empty list returns false, so callers must pass
	 * package-qualified names.
	 */
	public static boolean isServiceRunning(Context mContext,String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size()>0)) {
            return false;
        }
        for (int i=0; i<serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

	//提示用户进行网络设置
	public void setNetworkMethod(final Context context) {
		//提示对话框  
		new AlertDialog.Builder(context)  
		.setTitle("网络设置提示")  
		.setMessage("您的网络连接不可用,无法使用"+AppConfig.getAppName()+"。是否进行设置?")  
		.setPositiveButton("设置", new DialogInterface.OnClickListener()  
		{  
			public void onClick(DialogInterface dialog, int which)      {  
				// API 11 and above opens the general Settings screen, while older versions open
				// the wireless settings component directly.
				Intent intent = null;  
				//判断手机系统的版本  即API大于10 就是3.0或以上版本  
				if(android.os.Build.VERSION.SDK_INT>10){  
					intent = new Intent(Settings.ACTION_SETTINGS);  
				}else{  
					intent = new Intent();  
					ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");  
					intent.setComponent(comp);  
					intent.setAction("android.intent.action.VIEW");  
				}  
				// Raised before leaving, so onResume repeats checkNetwork when the user comes
				// back.
				retryCount++;
				context.startActivity(intent);  
			}         
		})   
		.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			// Exit runs the same teardown as the back key.
			public void onClick(DialogInterface dlg, int sumthin) {
				exitApp();
			}
		})
		.show();  
	} 

	/**
	 * Null or empty input returns at once. Any exception while decoding, decrypting or parsing,
	 * for example bad padding, is caught and logged, so a malformed string simply sends nothing.
	 */
	public void initPersonInfo(String ssoRequest) {
		try {
			if(ssoRequest==null || "".equals(ssoRequest)){//request为加密之后的串,先做URLDecoder解码,再BASE64解码,然后3DES解密
				return;
			}
	        String jmiStr = URLDecoder.decode(ssoRequest, "UTF-8"); 
	        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DESede/ECB/PKCS5Padding");
			byte[] byteK = new byte[24]; // 最终的密钥只能为24个字节，不足24个字节补白

			byte[] sysKeybyte = ("YOUR_SSO_KEY").getBytes("UTF-8"); // 通过3des转换成秘钥

			// The key text's UTF-8 bytes fill the 24-byte buffer from the start. A longer key is
			// cut at 24 bytes, and a shorter one leaves the rest zero; for example, a 16-byte key
			// fills bytes 0 to 15.
			System.arraycopy(sysKeybyte, 0, byteK,0, sysKeybyte.length > byteK.length ? byteK.length: sysKeybyte.length);
			javax.crypto.SecretKey secretKey = new javax.crypto.spec.SecretKeySpec(	byteK, "DESede");
			byte[] xxbyte = jmiStr.getBytes();
			CryptoUtil crpto = new CryptoUtil();
			xxbyte = crpto.transform(xxbyte);// 先做BASE64解码
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, secretKey); // 初始化密码器
			byte[] outByte = cipher.doFinal(xxbyte); //需要解密的
			String newStr = new String(outByte, "UTF-8");
			// The decrypted text is split on a literal $ (quoted because $ is a regex anchor), and
			// only the first segment is parsed.
			String[] diamnusp = newStr.split(Pattern.quote("$"));
			if(diamnusp == null || diamnusp.length == 0){
				LogUtil.logVerbose(TAG, "未获取到解析的用户信息");
			}else{
				String valstr =  diamnusp[0];
				LogUtil.logVerbose(TAG, "解析后获取的串为："+valstr);
				String[] str = valstr.split("&");
				LogUtil.logVerbose(TAG, "解析后获取的串为："+str.length);
				// Exactly four &-separated fields are required, and each value is the text after
				// its first =. For example, a=7&b=N&c=139&d=x gives id 7, name N and phone 139. A
				// field without = yields the whole field, since indexOf returns -1.
				if(str.length == 4){
					int num = str[0].indexOf("=");
					String id = str[0].substring(num+1);
					num = str[1].indexOf("=");
					String name = str[1].substring(num+1);
					num = str[2].indexOf("=");
					String phone = str[2].substring(num+1);
					UserInfo userIf = new UserInfo();
					LogUtil.logVerbose(TAG, "获取的电话号码为："+phone);
					userIf.setPersonName(name);
					userIf.setCellPhone(phone);
					
					personInfoTask=new SendPersonDataTask(LoginActivity.this,userIf);
					personInfoTask.disableToast();
					personInfoTask.execute();
				}
				
			}
			
			
		} catch (Exception e){
			LogUtil.logErrorWithException(TAG, "解析传入参数时发生异常，"+e.getMessage(), e);
		}
	}
	
	
}
