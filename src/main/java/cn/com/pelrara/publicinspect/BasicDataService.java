/*
 * Runs the app's startup and login as a staged process and reports each step to the rest of the
 * app through broadcasts. Stage moves 0 to 1 once assets load (initResources), to 2 once the
 * server check and city data succeed (checkServerVersion or advanceStage), and to 3 when
 * loadBasicData starts. Callers ask for a level with ensureStage, which starts a DataServiceThread
 * on this service when the level is not reached yet. Results go into static fields here and on
 * AppConfig, HomeFragment and MainActivity, so other screens read them directly. Stage changes are
 * synchronized on the service instance.
 */
package cn.com.pelrara.publicinspect;

import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.util.sharedpref.SPKeys;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.com.pelrara.publicinspect.home.HomeFragment;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.mycase.CaseDao;
import cn.com.pelrara.publicinspect.report.util.ReportStore;
import cn.com.pelrara.publicinspect.update.UpdateItem;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.util.config.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BasicDataService extends Service {
    /**
     * Current progress level. Only setStage writes it, under the service's monitor.
     */
    private int stage;
    private IBinder binder;
    /**
     * Highest stage any caller has asked for. ensureStage only raises it, so repeated requests for
     * the same level start no extra threads.
     */
    int targetStage;
    private final String logTag = "[BasicDataService]";
    /**
     * Actions broadcast to other components to report initialization, stage changes and the
     * failure cases of the login check.
     */
    private static final String ACTION_INITIAL_END = "cn.com.pelrara.publicinspect.BasicDataService.INITIAL_END";
    private static final String ACTION_STAGE_CHANGE = "cn.com.pelrara.publicinspect.BasicDataService.STAGE_CHANGE";
    private static final String EXTRA_CHECK_RESULT = "result";
    private static final String EXTRA_CURRENT_STAGE = "result";
    private static final String ACTION_BASIC_DATA_CABINCITYINFO = "cn.com.pelrara.publicinspect.BasicDataService.BC_CITYINFO_ERROR";
    private static final String ACTION_BASIC_DATA_CONNECTERROR = "cn.com.pelrara.publicinspect.BasicDataService.BC_CONNECT_ERROR";
    private static final String ACTION_BASIC_DATA_LOGINERROR = "cn.com.pelrara.publicinspect.BasicDataService.BC_LOGIN_ERROR";
    private static final String ACTION_LOGIN_CHOOSECITY = "cn.com.pelrara.publicinspect.loginactivity.choosecity";

    public Object lock;
    /**
     * Process-wide flags and the last APK update item, read by other classes without a service
     * reference.
     */
    public static boolean assetsReady;
    public static boolean dataReady = false;
    public static boolean checkingUpdate = false;
    public static UpdateItem apkUpdate = null;

    public BasicDataService() {
        binder = new ServiceBinder(this);
        stage = 0;
        lock = new Object();
        loaded = false;
    }

    @Override
    public void onCreate() {
        Log.d(logTag, "onCreate");
        // Starts at 1 so the first worker thread only needs the asset stage. A later
        // ensureStage(2) raises it and starts another thread.
        targetStage = 1; // initialize first
        super.onCreate();
        startLoading();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d(logTag, "onStart");
    }

    /**
     * Goes back to stage 1 and loads again, so the login check runs for a newly chosen city.
     */
    public final void reload() {
        checkingUpdate = false;
        // Forced, because setStage otherwise only moves forward and would ignore 1 while the stage
        // is 2 or 3.
        setStage(1, true);
        ensureStage(2);
    }

    public final synchronized int getStage() {
        return stage;
    }

    public final void advanceStage() {
        this.setStage(2, false);
    }

    public final synchronized void setStage(int stage, boolean force) {
        // Without force, the stage only rises. For example, at stage 2, setStage(1, false) changes
        // nothing and sends no broadcast, but still logs "currentStage:2".
        if (force || stage > this.stage) {
            this.stage = stage;
            Intent broadcastIntent = new Intent(ACTION_STAGE_CHANGE);
            broadcastIntent.putExtra(EXTRA_CURRENT_STAGE, stage);
            sendBroadcast(broadcastIntent);
        }
        Log.i(logTag, "currentStage:" + this.stage);
    }

    public final synchronized void ensureStage(int stage) {
        // Loads again if a higher level is asked for than before, or if the current stage is below
        // the request while loaded is false. With targetStage 1 and stage 1, ensureStage(2) raises
        // targetStage to 2 and starts a thread. A second call with 2 starts none, because
        // targetStage is no longer below it.
        if (targetStage < stage || (this.stage < stage && !loaded)) {
            targetStage = Math.max(targetStage, stage);
            startLoading();
        }
    }

    private void startLoading() {
        // Each call starts a new thread. Nothing here stops or joins earlier ones.
        Thread thread = new DataServiceThread(this);
        thread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(logTag, "onBind");
        return binder;
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy");
        ImageLoader.release();
        PublicInspectApp.getInstance();
        PublicInspectApp.release();
        int pid = android.os.Process.myPid();
        // Ends the whole process, so static state such as apkUpdate, checkingUpdate and the
        // AppConfig lists starts fresh on the next launch.
        android.os.Process.killProcess(pid);
        super.onDestroy();
    }

    public boolean loaded;

    protected final boolean loadBasicData() {
        Log.i("basicData", "获取数据");

        // clear images
        ImageLoader.release();
        // Stage 3 marks that basic data loading has begun. It only takes effect if the stage is
        // not already 3.
        setStage(3, false);

        // Do login
        // 执行登录逻辑
        // 请求上报数据的图片数量
        InspectReport obj = null;
        new InspectReport();
        // With the map option on, counts come from local storage. Otherwise they come from the
        // server and a public login follows.
        if (AppConfig.isMapOpened()) {
            List<InspectReport> reports = new ArrayList<InspectReport>();
            ReportStore reportStore = new ReportStore();
            ArrayList<InspectReport> lst = (ArrayList<InspectReport>) reportStore.listAll();
            if (lst != null && lst.size() > 0) {
                for (InspectReport report : lst) {
                    // Only reports whose state is neither 0 nor 9 are counted into retryCount.
                    if (report.getStateId() != 0 && report.getStateId() != 9) {
                        reports.add(report);
                    }
                }
            }
            HomeFragment.retryCount = reports.size();
            HomeFragment.loadState = CaseDao.countCompleted();
        } else {
            StringBuilder sbParam = new StringBuilder();
            // GB2312 XML request for the report counts, keyed by the current user's cell phone.
            sbParam.append("<?xml version='1.0' encoding='gb2312'?><request><function name='getReportNum'/><params><cellPhone>")
                    .append(UserSession.getCurrentUser().getCellPhone()).append("</cellPhone></params></request>");

            CommonResult object = DataAccessFacade.getInstance().request(sbParam.toString());
            // On failure or a non-zero error code, obj stays null and the HomeFragment counters
            // keep their earlier values.
            if (object == null || object.getErrorCode() != 0) {
                LogUtil.logError("[CaseDAO]", "CaseBasicData 获取失败:" + object);
            } else {
                List<InspectReport> list = object.getBoList("CaseNumData");
                if (list != null && list.size() > 0) {
                    obj = list.get(0);
                }
            }
            // 设置图片数量
            // 设置之前，先判断是否为空
            if (obj != null) {
                HomeFragment.retryCount = obj.getImageCount();
                // 设置录音数量
                HomeFragment.loadState = obj.getAudioCount();
            }

            // Sends the cached OfficialDataVer, or "" when none is stored. The cache below is only
            // refreshed on a success code with oDataList present.
            HashMap<String, Object> loginReturnMap = LoginDao.publicLogin(UserSession.getCurrentUser().getPersonName(), UserSession.getCurrentUser().getCellPhone(), "",
                    "", SharedPrefTool.getValue(SPKeys.SP_CITY_ODATA, "OfficialDataVer", ""));
            // 解析登录成功的结果
            if (loginReturnMap.containsKey("nCode") && ((Integer) loginReturnMap.get("nCode")).intValue() == 0) {
                if (loginReturnMap.containsKey("oDataList")) {
                    if (loginReturnMap.containsKey("data")) {
                        SharedPrefTool.setValue(SPKeys.SP_CITY_ODATA, "OfficialDataVer", loginReturnMap.get("data").toString());
                    }
                    // 将数据分别缓存
                    List<Map<String, List>> dialMaplist = (List<Map<String, List>>) loginReturnMap.get("oDataList");
                    if (dialMaplist != null && dialMaplist.size() > 0) {
                        Map<String, List> unionMap = dialMaplist.get(0);
                        Set<String> unionKeys = unionMap.keySet();
                        for (String key : unionKeys) {
                            // Keys are numeric strings. "1" fills the dial list and "2" the Weibo
                            // list. Any other or non-numeric key parses to another value, or -1,
                            // and is skipped. Only the first map in oDataList is read.
                            switch (NumberParser.parseInt(key, -1)) {
                                case 1:
                                    SharedPrefTool.setValueList(SPKeys.SP_CITY_ODATA_DAIL, "OfficialDataDail", unionMap.get(key));
                                    break;
                                case 2:
                                    SharedPrefTool.setValueList(SPKeys.SP_CITY_ODATA_WEIBO, "OfficialDataWeiBo", unionMap.get(key));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }

        // 处理个人信息
        InfoPersonalRepository personalDao = new InfoPersonalRepository();
        UserInfo userInfo = new UserInfo();
        userInfo = personalDao.loadUserInfo();
        // Syncs only for a stored user with a name and a non-empty phone. Each matching report
        // list starts its own ReportSyncThread.
        if (userInfo != null && userInfo.getPersonName() != null
                && !"".equalsIgnoreCase(userInfo.getCellPhone())) {
            CaseDao caseDao = new CaseDao();
            List saved = CaseDao.listAcceptedReports(userInfo.getCellPhone(), 1);
            if (saved != null && saved.size() > 0) {
                Thread thread = new ReportSyncThread(this, saved);
                thread.start();
            }
        }

        LoginDao.checkSession();

        // Returns true on every path, including a failed report-count request or login.
        return true;
    }

    /**
     * 初始化应用资源，并广播初始化结果。
     */
    public final boolean initResources() {
        Log.i("basicData", "initRes");
        // Broadcasts the result whether or not assets loaded. The stage moves to 1 only on
        // success.
        assetsReady = LoginActivity.initAssets();
        if (assetsReady) { // 初始化成功后，将进度改为1
            setStage(1, false);
        }

        // 保存初始化结果
        Intent broadcastIntent = new Intent(ACTION_INITIAL_END);
        broadcastIntent.putExtra(EXTRA_CHECK_RESULT, assetsReady);
        sendBroadcast(broadcastIntent);
        return assetsReady;
    }

    /**
     * 检查服务器上的版本是否最新
     */
    public final void checkServerVersion() {
        // Stays true until reload clears it.
        BasicDataService.checkingUpdate = true;
        InfoPersonalRepository infoPersonalDao = new InfoPersonalRepository();
        UserInfo userInfo = infoPersonalDao.loadUserInfo();
        // 如果联系人姓名，使用user的用户名
        String createPersonId = "";
        // Name and phone default to "" when no user is stored or the value is null or empty.
        if (userInfo == null || userInfo.getPersonName() == null
                || "".equalsIgnoreCase(userInfo.getPersonName())) {

        } else {
            createPersonId = userInfo.getPersonName();
        }
        // 联系电话，使用user的电话
        String contactCellPhone = "";
        if (userInfo == null || userInfo.getCellPhone() == null
                || "".equalsIgnoreCase(userInfo.getCellPhone())) {

        } else {
            contactCellPhone = userInfo.getCellPhone();
        }
        String deviceID = "";
        // If the device ID cannot be read, for example without the phone-state permission, the
        // exception is dropped and "" is sent.
        try {
            TelephonyManager tm = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceID = tm.getDeviceId();
        } catch (Exception ex) {
        }

        final String ROLE_PUBLIC = "";
        final String devID = deviceID;
        final String rolePublic = ROLE_PUBLIC;
        final String versionName = AppConfig.versionName;
        final String personPhone = contactCellPhone;
        final String sysCfgVer = AppConfig.getLocalVersion("curSysCfgVer");
        final String cityListVer = AppConfig.getLocalVersion("curCityListVer");
        HashMap<String, Object> map = LoginDao.loginWithSystemConfig(createPersonId, personPhone,
                devID, rolePublic, versionName, sysCfgVer, cityListVer);
        // 二次登陆或者第一次登陆
        if (map != null) {
            // 流量流量不足、网络错误时，城市列表信息从缓存读取
            if (((Integer) map.get("errorCode")).intValue() == -999) {
                if (AppConfig.pendingList == null) {
                    AppConfig.pendingList = LoginDao.getCachedCityList();
                    LogUtil.logVerbose(logTag, "网络连接错误，使用缓存的支持城市列表");
                }
                sendBroadcast(new Intent(ACTION_BASIC_DATA_CONNECTERROR));
            } else {
                UpdateItem cityListItem = null;
                UpdateItem systemConfigItem = null;
                if (map.containsKey("updateList")) {
                    List<UpdateItem> updateList = (List<UpdateItem>) map.get("updateList");
                    // 响应结果，需要更新的内容
                    if (updateList != null && updateList.size() > 0) {
                        // 列表信息
                        for (int i = 0; i < updateList.size(); i++) {
                            // Names match case-insensitively. If one name appears more than once,
                            // the last item wins because each match overwrites the one before.
                            if (updateList.get(i).getItemName().equalsIgnoreCase("apk")) {
                                apkUpdate = updateList.get(i);
                            } else if (updateList.get(i).getItemName().equalsIgnoreCase("CityList")) {
                                cityListItem = updateList.get(i);
                            } else if (updateList.get(i).getItemName().equalsIgnoreCase("SysCfg")) {
                                systemConfigItem = updateList.get(i);
                            }
                        }
                    } else { // 没有更新内容
                        // An empty update list clears apkUpdate. If the "updateList" key is
                        // absent, apkUpdate keeps the value from an earlier check.
                        apkUpdate = null;
                    }
                }
                // 缓存城市列表
                if (cityListItem != null && cityListItem.getVersion() != null) {
                    // 缓存城市列表，并更新缓存版本
                    if (LoginDao.cacheCityList((List) map.get("cityList"))) {
                        // The local version is saved only when caching succeeds, so a failed cache
                        // makes the next check ask for the list again. The received list is still
                        // used for this session.
                        AppConfig.saveLocalVersion("curCityListVer", cityListItem.getVersion());
                    } else {
                        LogUtil.logWarning(logTag, "保存城市列表缓存失败");
                    }
                    AppConfig.pendingList = (List) map.get("cityList");
                }
                // 如果没有最新的城市列表，则使用缓存的城市列表
                if (AppConfig.pendingList == null || AppConfig.pendingList.size() == 0) {
                    AppConfig.pendingList = LoginDao.getCachedCityList();
                    LogUtil.logVerbose(logTag, "获取城市列表为空，使用缓存的支持城市列表");
                }
                // 解析系统参数配置信息
                if (map.containsKey(LoginDao.SYS_CONFIG_MAP_KEY)) {
                    Map sysCfgMap = (Map) map.get(LoginDao.SYS_CONFIG_MAP_KEY);
                    AppConfig.saveSettings(sysCfgMap);
                    // Settings are saved whenever present, but the version is recorded only if a
                    // SysCfg update item came with a version.
                    if (systemConfigItem != null && systemConfigItem.getVersion() != null) {
                        // 更新版本
                        AppConfig.saveLocalVersion("curSysCfgVer", systemConfigItem.getVersion());
                    }
                }
                // An update counts when the server version differs from the running versionName,
                // compared case-insensitively, so a lower server version also triggers it. The
                // version, code and extra text are stored in SP_APK before the broadcast.
                if (apkUpdate != null && !apkUpdate.getVersion().equalsIgnoreCase(AppConfig.versionName)) {
                    // 有新的版本
                    SharedPrefTool.setValueArray("SP_APK", new String[]{
                                    "APK_VERSION_ID", "APK_VERSION_SIZE", "APK_VERSION_REMARK"},
                            new String[]{apkUpdate.getVersion(), "" + apkUpdate.getVersionCode(),
                                    apkUpdate.getExtra()});
                    final Intent broadcastIntent = new Intent(
                            "cn.com.pelrara.mobileinspector.update.UPDATE_HAS_APKITEM");
                    broadcastIntent.putExtra("apkVersion", apkUpdate.getVersion());
                    // The item's sort order is sent as the force-update value.
                    broadcastIntent.putExtra("forceUpdate", apkUpdate.getSortOrder());
                    sendBroadcast(broadcastIntent);
                } else {
                    // 处理以前登陆，但是没有更新
                    // 是否为第一次登陆,是否有城市数据
                    if (NumberParser.parseInt(SharedPrefTool.getValue("SP_APK", "APK_FIRST_TIME", "-1"), -1) > 0
                            && AppConfig.getCityCode() != null
                            && !AppConfig.getCityCode().equals("")
                            ) { // 验证成功后将进度改为2
                        // 直接查出需要获取的城市数据
                        // 处理图标配置信息
                        List items = MainFunctionDao
                                .loadCityConfig(AppConfig.getCityCode());
                        // 对于不是第一次登陆的，不使用服务返回的主页图标。
                        AppConfig.useServerUrl = false;
                        if (items != null) {
                            MainActivity.tabItems = (ArrayList) items;
                            // The entry at index 5 is removed from the loaded tab list before
                            // MainActivity uses it.
                            MainActivity.tabItems.remove(5);
                        } else {
                            sendBroadcast(new Intent(ACTION_BASIC_DATA_CABINCITYINFO));
                        }
                        // 验证成功后将进度改为2
                        setStage(2, false);
                    } else {
                        AppConfig.isDisabledFlag();
                        // Sent when there is no earlier login marker or no city code, so the login
                        // screen asks the user to pick a city.
                        sendBroadcast(new Intent(ACTION_LOGIN_CHOOSECITY));
                    }
                }
            }
        } else {
            // 网络错误时，城市列表信息从缓存读取
            if (AppConfig.pendingList == null || AppConfig.pendingList.size() == 0) {
                AppConfig.pendingList = LoginDao.getCachedCityList();
                LogUtil.logVerbose(logTag, "登录失败，使用缓存的支持城市列表");
            }
            sendBroadcast(new Intent(ACTION_BASIC_DATA_LOGINERROR));
        }
    }

    /**
     * 获取需要显示的城市主页图标
     */
    public final boolean fetchCityInfo() {
        CityConfigTask task = new CityConfigTask();
        // The task runs asynchronously with the current city code. Its result goes to
        // CityInfoCallback with this service.
        task.setListener(new CityInfoCallback(this));
        task.execute(new String[] { AppConfig.getCityCode() });
        // Returns as soon as the task starts, before any city info arrives.
        return true;
    }
}
