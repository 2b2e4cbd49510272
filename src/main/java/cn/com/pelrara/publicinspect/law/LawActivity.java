/*
 * Shows the law and regulation tree. onCreate builds the views, starts UpdateService, registers a
 * receiver for rule-update broadcasts and reads the current and newest rule IDs from shared
 * preferences. It then calls loadLawData, which either sends message 2 to LawHandler at once or
 * first asks the user about online data. handleIntent fills lawList and visibleNodes, which
 * TreeViewAdapter displays. lawList, the update state and several flags are static, so they
 * outlive one instance and are shared with the tree listeners and search.
 */
package cn.com.pelrara.publicinspect.law;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.update.UpdateService;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 法律法规浏览界面
 */
public class LawActivity extends Activity implements View.OnClickListener {

    /**
     * Static, so an update started from one instance is still seen by the next; checkVersion
     * refuses to start another while it is not STATE_NORMAL.
     */
    private static UpdateState updateState = UpdateState.STATE_NORMAL;
    // 法规数据由本界面加载，退出时释放
    static boolean usingOfflineData = false;
    /* package */ProgressDialog progressDialog;
    /* package */String currentRuleId;
    /* package */String[] newRuleInfo;
    /* package */ LawHandler messageHandler = new LawHandler(this);
    /* package */ LawLocalDao lawLoader = null;
    /**
     * Flat list of all nodes in tree order, where getCount is the depth. A node's descendants are
     * the nodes that follow it until one of equal or smaller depth; TreeNodeIconClickListener
     * depends on this order.
     */
    public static ArrayList lawList;
    public static ArrayList lawItems = null;
    public LawResizeLayout resizeLayout = null;
    /**
     * When true and the stored rule is outdated, handleIntent tries LawLoadTask before the local
     * database.
     */
    public static boolean hasLoadedOnline = false;
    /**
     * Set when the online-data prompt is shown; while it stays true, loadLawData skips the prompt.
     */
    public static boolean isUpdatePrompted = false;
    public static boolean isSearching = false;
    View rootView = null;
    ListView menuList = null;
    TreeViewAdapter treeAdapter = null;
    /**
     * Rows currently shown, in display order: a subset of lawList plus any items loaded below deep
     * nodes.
     */
    ArrayList visibleNodes = new ArrayList();
    private BroadcastReceiver updateReceiver;
    private FrameLayout mainFrame = null;
    private Button searchButton = null;
    private Button refreshButton = null;
    private EditText searchText = null;
    private Button backButton = null;
    LawSearchKeyWordWidget keyWordWidget = null;
    Handler mainHandler = new Handler();
    /**
     * Keys read from the SP_NEW_RULE preferences; index 0 is the version ID compared with
     * currentRuleId.
     */
    private String[] ruleKeys = { "APK_VERSION_ID",
            "APK_VERSION_NAME", "APK_VERSION_SIZE",
            "APK_VERSION_REMARK", "APK_VERSION_URL" };

    // 加载法规数据（在线或离线）并填充树形菜单
    static void handleIntent(LawActivity activity, Intent intent) {
        // The online load is tried only for an outdated rule. future.get blocks the calling thread
        // for up to five seconds; a timeout or error leaves lawList null so the local load below
        // runs.
        if (hasLoadedOnline && !activity.isCurrentRuleLatest()) {
            PublicInspectApp.getInstance();
            Future future = PublicInspectApp.getExecutorService().submit(new LawLoadTask(activity));
            try {
                lawList = (ArrayList) future.get(5L, TimeUnit.SECONDS);
                usingOfflineData = true;
            } catch (Exception e) {
                lawList = null;
                Toast.makeText(activity, "在线数据获取失败，将使用离线数据", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        // Falls back to the local database when no list is held or the online attempt failed.
        if (lawList == null) {
            lawList = activity.lawLoader.loadLawTypes((String) null);
            usingOfflineData = true;
        }
        if (lawList != null && lawList.size() != 0) {
            // With a lawName extra, only nodes of that law type are shown instead of the top
            // levels.
            if (intent != null && intent.hasExtra("lawName")) {
                String lawName = intent.getStringExtra("lawName");
                activity.visibleNodes.addAll(activity.search(lawName, true));
            } else {
                // 初始只显示前三级，第三级默认收拢
                for (int i = 0; i < lawList.size(); i++) {
                    LawRule node = (LawRule) lawList.get(i);
                    // The checked flag drives the icon in TreeViewAdapter and the
                    // expand-or-collapse choice in TreeNodeIconClickListener.
                    if (node.getCount() < 4) {
                        if (node.getCount() == 3) {
                            node.setChecked(false);
                        } else {
                            node.setChecked(true);
                        }
                        activity.visibleNodes.add(node);
                    }
                }
            }
            // The adapter is built over visibleNodes itself, so the listeners edit that list and
            // then call notifyDataSetChanged.
            activity.menuList = (ListView) activity.rootView.findViewById(R.id.law_menu_list);
            activity.treeAdapter = new TreeViewAdapter(activity, activity,
                    R.layout.law_treeview_node, activity.visibleNodes);
            activity.menuList.setAdapter(activity.treeAdapter);
        } else {
            Toast.makeText(activity, "获取法律法规数据失败！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.law_menu_back:
                finish();
                break;
            case R.id.law_menu_refresh_btn:
                checkVersion(AppConfig.getCityCode());
                break;
            // Hands the typed text to LawSearchActivity; an empty query is passed on as is.
            case R.id.law_menu_search_btn:
                String searchContent = searchText.getText().toString();
                Intent intent_search = new Intent(LawActivity.this,
                        LawSearchActivity.class);
                intent_search.putExtra("searchContent", searchContent);
                startActivity(intent_search);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and kept in rootView, so handleIntent can find the tree list
        // in it later.
        rootView = LayoutInflater.from(this).inflate(R.layout.law_menu, null);

        setContentView(rootView);

        backButton = (Button) rootView.findViewById(R.id.law_menu_back);
        searchButton = (Button) rootView.findViewById(R.id.law_menu_search_btn);
        refreshButton = (Button) rootView
                .findViewById(R.id.law_menu_refresh_btn);
        searchText = (EditText) rootView.findViewById(R.id.law_menu_search_text);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        refreshButton.setVisibility(View.VISIBLE);

        mainFrame = (FrameLayout) rootView.findViewById(R.id.law_mainframe);
        // The keyword widget starts hidden; its searches open LawSearchActivity just as the search
        // button does.
        ArrayList categories = WasteCategoryRegistry.getInstance()
                .getCategories();
        keyWordWidget = new LawKeyWordSearchWidget(this, this, categories);
        keyWordWidget.setVisibility(View.GONE);
        mainFrame.addView(keyWordWidget);

        resizeLayout = (LawResizeLayout) rootView
                .findViewById(R.id.law_root_layout);
        resizeLayout.setOnResizeListener(new LawScrollListener(this));

        // 启动Update服务
        Intent intent = new Intent(this, UpdateService.class);
        startService(intent);

        // Receiver for the four rule-update actions; it is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.com.pelrara.publicinspect.law.UPDATE_RUlE_SUCCEED");
        filter.addAction("cn.com.pelrara.publicinspect.law.UPDATE_RUlE_FAILED");
        filter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_RULEITEM_DONE");
        filter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_RULEITEM_UNDONE");
        updateReceiver = new LawUpdateReceiver(this);
        registerReceiver(updateReceiver, filter);

        // 获取当前ruleID标识，默认是空
        currentRuleId = SharedPrefTool.getValue("SP_CUR_RULE"
                + AppConfig.getCityCode(), "APK_VERSION_ID", "");
        // newRuleInfo[0] is the newest rule ID; isCurrentRuleLatest treats an empty value as up to
        // date.
        newRuleInfo = SharedPrefTool.getValueArray("SP_NEW_RULE"
                + AppConfig.getCityCode(), ruleKeys);

        getIntent();

        // Called last, because loadLawData decides on currentRuleId and newRuleInfo read just
        // above.
        loadLawData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("LawActivity");
        PageTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd("LawActivity");
        PageTracker.onPause(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(updateReceiver);

        // Dropping lawList makes the next instance load again. usingOfflineData is set whenever
        // handleIntent loads a list.
        if (usingOfflineData) {
            usingOfflineData = false;
            lawList = null;
        }

        super.onDestroy();
    }

    /**
     * 法规搜索
     *
     * @param key
     *            搜索关键字
     * @param hasType
     *            为true时按法规类型筛选，否则按关键字搜索法条
     * @return 搜索结果法规列表
     */
    public ArrayList search(String key, boolean hasType) {
        // hasType true filters law types by key; false searches law items by keyword. Both work on
        // the static lawList.
        ArrayList result = null;
        if (hasType) {
            result = lawLoader.filterLawTypes(lawList, key);
        } else {
            result = lawLoader.searchLawItemsByKeyword(lawList, key);
        }
        return result;
    }

    /**
     * 加载法规数据
     */
    protected final void loadLawData() {

        // Message 2 is handled by LawHandler. The same Message is given to all three dialog
        // listeners, so each path has it.
        final Message message = messageHandler.obtainMessage(2);

        // Created before any path can send the message, because handleIntent uses lawLoader.
        lawLoader = new LawLocalDao();

        // && binds before ||, so there is no prompt when the rule is latest and no update is
        // running, or once the prompt has been shown. Example: an outdated rule gives the dialog
        // on the first visit; later visits go straight on.
        if (isCurrentRuleLatest() && LawActivity.updateState == UpdateState.STATE_NORMAL
                || isUpdatePrompted) {
            messageHandler.sendMessage(message);
        } else {
            LawActivity.isUpdatePrompted = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("将使用在线法律数据，可能需要较多流量，您确定要使用么？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new LawConfirmListener(this, message));
            builder.setNegativeButton("取消", new LawDenyListener(this, message));
            builder.setOnCancelListener(new LawCancelListener(this, message));
            builder.create().show();
        }
    }

    final boolean isCurrentRuleLatest() {
        // An empty newest ID counts as latest, and the comparison ignores case: current "A12" and
        // newest "a12" give true.
        return "".equals(newRuleInfo[0]) || currentRuleId.equalsIgnoreCase(newRuleInfo[0]);
    }

    public void checkVersion(String city) {
        // Only one update at a time: any state other than STATE_NORMAL just shows a toast.
        if (updateState != UpdateState.STATE_NORMAL) {
            Toast.makeText(this, "已经在后台更新中", Toast.LENGTH_SHORT).show();
        } else {
            newRuleInfo = SharedPrefTool
                    .getValueArray("SP_NEW_RULE" + AppConfig.getCityCode(), ruleKeys);
            currentRuleId = SharedPrefTool.getValue("SP_CUR_RULE"
                    + AppConfig.getCityCode(), "APK_VERSION_ID", "");
            // Same test as isCurrentRuleLatest, using freshly read values. If no newer rule is
            // known, the running UpdateService is asked to check; otherwise the known update is
            // offered.
            if ("".equals(newRuleInfo[0])
                    || currentRuleId.equalsIgnoreCase(newRuleInfo[0])) {
                // Needs MainActivity.updateService to be set; otherwise the user is told the check
                // failed.
                if(MainActivity.updateService == null) {
                    Toast.makeText(this, "对不起，获取法律法规更新失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener is set before the thread starts, so results can reach this
                // activity.
                UpdateService.setListener(new LawUpdateCallback(this));
                MainActivity.updateService.startUpdateThread();
            } else {
                postRuleUpdate(newRuleInfo);
            }
        }
    }

    final void postRuleUpdate(final String[] info) {
        // Posted through mainHandler so the confirmation dialog is built on the UI thread.
        mainHandler.post(new UpdateConfirmDialog(this, info));
    }

    public static UpdateState getLawUpdateState() {
        return updateState;
    }

    public static void setLawUpdateState(UpdateState state) {
        updateState = state;
    }
}
