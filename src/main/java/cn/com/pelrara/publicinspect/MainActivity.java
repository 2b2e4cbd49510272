/*
 * Runs the app's main screen: a bottom tab bar built from the static tabItems list, an overflow
 * "更多" list for tabs that don't fit, and left, right and full fragment frames. switchTab unwinds
 * second-level pages and posts a task that loads the chosen tab. showFragment puts a page in a
 * frame and, when the page is stacked, records a BackStackEntry and the current back-button count
 * so popBackStack can undo levels in order. Back presses try backButtons, then back listeners,
 * then the fragment stack, then the home tab, then an exit dialog. onCreate binds services and
 * registers receivers that onDestroy releases.
 */
package cn.com.pelrara.publicinspect;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.generalsearch.LocateService;
import cn.com.pelrara.publicinspect.im.chat.IMPushService;
import cn.com.pelrara.publicinspect.update.UpdateBusiness;
import cn.com.pelrara.publicinspect.update.UpdateService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class MainActivity extends FragmentActivity {
	private static final String TAG = "[MainActivity]";
	/**
	 * At least 5 tabs fit, and wider screens allow one per 72 dp; e.g. a width of 480 from pxToDp
	 * gives floor(480/72) = 6.
	 */
	private static final int maxVisibleTabs = Math.max(5, (int)Math.floor(PublicInspectApp.pxToDp(PublicInspectApp.getScreenWidth()) / 72));
	/**
	 * Index in bottomBarViews of the tab whose function is HOME_FUNCTION, set in createTabView;
	 * switchTab falls back to it when given a negative position.
	 */
	private static int defaultTabPos = 0;

	/**
	 * Static, so it outlives a recreated activity; initResources rebuilds it only when it is null
	 * or empty. A tab's index here equals the id of its tab view.
	 */
	public static ArrayList tabItems;
	public static LocateService locateService;
	public static UpdateService updateService;
	public static HashMap extraMap;

	ViewGroup topbarLayout, navbarMoreList;
	Runnable navbarHideTask;
	ProgressTask deleteApkTask;
	/**
	 * -2 is not a tab position, so the first switchTab, e.g. with -1 from getBtnPos, does not take
	 * the reselect path.
	 */
	int currentTab = -2;
	List bottomBarViews;
	/**
	 * moreTabSelected is set when the chosen tab sits in the overflow list; returnToHomePending
	 * keeps highlightTab from running while a back-to-home switch is pending.
	 */
	boolean moreTabSelected = false, navbarVisible = false, returnToHomePending = false;
	MessageManager refresher = MessageManager.getInstance();

	/**
	 * Holds one entry per stacked showFragment call; popBackStack pops it in step with the
	 * fragment manager's back stack.
	 */
	private Stack backStackEntries;
	private FragmentManager fragmentManager;
	private BroadcastReceiver appEventReceiver, packageReceiver;
	/**
	 * Index 0 is left, 1 right and 2 full, matching frameTags and frameIds; the entries are set in
	 * initResources once the layout is inflated.
	 */
	private ViewGroup[] frameViews = { this.frameLeft, this.frameRight, this.frameFull }; 
	String[] frameTags = { "left", "right", "full" };
	private int[] frameIds = { R.id.frameleft, R.id.frameright, R.id.framefull };
	/**
	 * Frame index (0 left, 1 right, 2 full) of the fragment shown last; popBackStack removes the
	 * fragment in this frame.
	 */
	private int backStackPos;
	Handler handler = new MessageParser(this);
	private List backListeners = new LinkedList();
	/**
	 * Stack of back-button counts with the newest at index 0, one per back level, each holding the
	 * size of backButtons when that level was pushed; onCreate seeds it with 0 for the root level.
	 */
	private List backButtonCounts = new LinkedList();
	/**
	 * Index 0 is the current back button; popBackStack removes only buttons above the count
	 * recorded for the current level.
	 */
	public List backButtons = new LinkedList();
	private ServiceConnection basicDataConnection = new BroadcastActions(this),
			locateConnection = new LocateConnection(this),
			updateConnection = new UpdateConnection(this);
	private ViewGroup moreButton, frameLeft, frameRight,
	bottomBarItem;
	ViewGroup frameTwo, frameFull;
	private boolean topbarVisible = true;
	private View.OnClickListener tabClickListener = new TabClickListener(this);
	public BasicDataService basicDataService;
	private String switchTabDisableHint;
	protected Runnable delayedInitTask = new PersonData(MainActivity.this);
	/**
	 * Back item pushed while the overflow list is open; addBackButton keeps it on top so back
	 * closes the list first.
	 */
	private BackButtonItem moreBackButton = new BackButtonItem("更多", new PersonDataSender(this));
	Runnable pendingTabSwitch;
	/**
	 * Set while a tab switch is in progress; every switchTab call returns false until it is
	 * cleared.
	 */
	volatile boolean switchingTab;
	private boolean duplicateInstance;

	//退出系统：显示进度框执行退出任务，然后关闭界面
	void exitSystem() {
		// A still-running exit task is cancelled first so that only one runs; finish() follows
		// whether or not starting the task threw.
		try {
			String apkPath = AppPath.DIR_UPDATE.toString() + UpdateBusiness.apkFileName;
			new File(apkPath).exists();
			if (deleteApkTask != null && !deleteApkTask.isCancelled()) {
				deleteApkTask.cancel(true);
				deleteApkTask = null;
			}
			deleteApkTask = new ProgressTask(this);
			deleteApkTask.setMessage("正在退出系统，请稍后...");
			deleteApkTask.setCallback(new ExitTaskCallback(this));
			deleteApkTask.execute();
		} catch (Exception e) {
			LogUtil.logErrorWithException(TAG, "删除apk出错:", e);
		}
		finish();
	}

	void refreshView() {
		LogUtil.logInfo(TAG, "开始刷新界面！");
		refresher.refresh(this);
		MessageManager.getInstance().updateView(this);
	}

	public void setSwitchTabDisableHint(String hint) {
		this.switchTabDisableHint = hint;
	}

	public ViewGroup getFrameFull() {
		return this.frameFull;
	}

	@Deprecated
	public void addOnBackListener(BackListener listener) {
		backListeners.add(0, listener);
	}

	@Deprecated
	public void removeOnBackListener(BackListener listener) {
		backListeners.remove(listener);
	}

	/** 按所选主题（设置"theme_index"）给底部标题栏着色 */
	public void setTitleBackgroundColor() {
		// The modulo wraps a stored index past the table, e.g. index 7 with 5 themes picks entry
		// 2; entry 0 colours the top bar and entry 1 the more list.
		int[] colors = cn.com.pelrara.publicinspect.util.config.ThemeColors.themeColorIds[cn.com.pelrara.publicinspect.util.config.AppConfig.getInt("theme_index") % cn.com.pelrara.publicinspect.util.config.ThemeColors.themeColorIds.length];
		findViewById(R.id.topbar).setBackgroundColor(getResources().getColor(colors[0]));
	}

	/** 按所选主题给“更多”列表着色 */
	public void setMoreTitleColor() {
		int[] colors = cn.com.pelrara.publicinspect.util.config.ThemeColors.themeColorIds[cn.com.pelrara.publicinspect.util.config.AppConfig.getInt("theme_index") % cn.com.pelrara.publicinspect.util.config.ThemeColors.themeColorIds.length];
		findViewById(R.id.navbar_more).setBackgroundColor(getResources().getColor(colors[1]));
	}

	/**
	 * Inserts below the "更多" button when that is on top, so closing the overflow list stays the
	 * first back action; e.g. [更多, A] plus B gives [更多, B, A]. Returns the previous top item, or
	 * null if the list was empty.
	 */
	public BackButtonItem addBackButton(BackButtonItem button) {
		BackButtonItem last = null;

		if (!backButtons.isEmpty())
			last = (BackButtonItem)backButtons.get(0);

		if (last != null && "更多".equals(last.title)) {
			backButtons.add(1, button);
		} else {
			backButtons.add(0, button);
		}

		return last;
	}

	public boolean removeBackButton(BackButtonItem button) {
		return backButtons.remove(button);
	}

	public BackButtonItem getCurrentBackButton() {
		if (!backButtons.isEmpty())
			return (BackButtonItem)backButtons.get(0);

		return null;
	}

	/**
	 * Returns the item just below the current one, or null when fewer than two exist.
	 */
	public BackButtonItem getLastBackButton() {
		if (backButtons.size() > 1) {
			return (BackButtonItem)backButtons.get(1);
		}

		return null;
	}

	/**
	 * Matches the first item with this id whose visibility is View.VISIBLE. Returns -1 when
	 * none match or tabItems is null.
	 */
	public static int getBtnPos(int function) {
		int pos = -1;

		for (int i=0; (tabItems != null && i < tabItems.size()); i++) {
			BackButtonType item = (BackButtonType)tabItems.get(i);
			if (item.getId() == function && item.getVisibility() == View.VISIBLE) {
				pos = i;
				break;
			}
		}

		return pos;
	}

	/**
	 * Same lookup as getBtnPos, but returns the match's isBackEnabled flag; false when no visible
	 * item matches.
	 */
	public static boolean getBtnBack(int function) {
		boolean backEnabled = false;
		for (int i=0; (tabItems != null && i < tabItems.size()); i++) {
			BackButtonType item = (BackButtonType)tabItems.get(i);
			if (item.getId() == function && item.getVisibility() == View.VISIBLE) {
				backEnabled = item.isBackEnabled();
				break;
			}
		}

		return backEnabled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.logDebug(TAG,"这里是主程序");
		Log.i(TAG, "主程序");
		super.onCreate(savedInstanceState);
		// A second instance finishes at once and leaves the registered activity and its services
		// alone.
		if (PublicInspectApp.getInstance().getMainActivity() != null) {
			duplicateInstance = true;
			finish();
			return;
		}
		PublicInspectApp.getInstance().setMainActivity(this);
		setContentView(R.layout.main);
		// Root level of backButtonCounts; popBackStack reads index 0, so this must exist before
		// any back press.
		backButtonCounts.add(Integer.valueOf(0));

		// Start location service
		Intent service = new Intent();

		service.setClass(this, LocateService.class);
		bindService(service, locateConnection,
				Context.BIND_AUTO_CREATE);

		// Start update service
		Intent updateIntent = new Intent();

		updateIntent.setClass(this, UpdateService.class);
		bindService(updateIntent, updateConnection,
				Context.BIND_AUTO_CREATE);

		IntentFilter actionFilter = new IntentFilter();
		actionFilter.addAction("cn.com.pelrara.publicinspect.BasicDataService.STAGE_CHANGE");
		actionFilter.addAction("cn.com.pelrara.publicinspect.BasicDataService.INITIAL_END");
		actionFilter.addAction("cn.com.pelrara.publicinspect.BasicDataService.LOGIN_END");
		actionFilter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_HAS_APKITEM");
		actionFilter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_UPDATE_LISTITEMS");
		actionFilter.addAction("cn.com.pelrara.publicinspect.home.ChooseCityActivity.cityend");
		actionFilter.addAction("cn.com.pelrara.egovamobile.RECEIVE_PELRARA_MSG");
		actionFilter.addAction("cn.com.pelrara.publicinspect.REFRESH_PELRARA_MSG");
		// One receiver handles all eight app actions; onDestroy unregisters it.
		appEventReceiver = new ListCallback(this);
		this.registerReceiver(appEventReceiver, actionFilter);

		IntentFilter pckgFilter = new IntentFilter();
		pckgFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		pckgFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		pckgFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		pckgFilter.addDataScheme("package");
		packageReceiver = new PackageReceiver(this);
		this.registerReceiver(packageReceiver, pckgFilter);

		Intent basicDataService = new Intent();
		basicDataService.setClass(this, BasicDataService.class);
		// Started as well as bound, so the service keeps running until stopService; onDestroy
		// unbinds and then stops it.
		startService(basicDataService); 
		bindService(basicDataService, basicDataConnection, Context.BIND_AUTO_CREATE);

		// Builds tabs and frames after the receivers are registered and shows the first tab.
		initResources();

		try {
			Intent pushintent = new Intent(this, IMPushService.class);
			startService(pushintent);
		} catch(Exception e) {
			LogUtil.logErrorWithException(TAG,"启动即时通讯异常!",e);
		}
	}

	final synchronized void initResources() {
		Log.i(TAG, "enterresInitFinish"); 
		// topbarLayout doubles as a done flag, so repeated calls build the bar only once.
		if (topbarLayout == null) {

			Log.i(TAG, "resInitFinish");

			// Seven tabs are defined here; each tab's visibility comes from its BackButtonType,
			// and only visible tabs get a place in the bar or the list.
			if (tabItems == null || tabItems.size() == 0) {
				tabItems = new ArrayList();
				ArrayList moreItems;

				moreItems = new ArrayList();
				moreItems.add(new ActionItem(0, "", BackButtonType.HOME, 0, "home_news"));
				moreItems.add(new ActionItem(1, "", BackButtonType.HOME, 1, "home_report"));
				moreItems.add(new ActionItem(2, "", BackButtonType.HOME, 2, "home_chart"));
				moreItems.add(new ActionItem(3, "", BackButtonType.HOME, 3, "home_replycase"));
				tabItems.add(new BackButtonType(
						BackButtonType.HOME,
						"首页",
						R.drawable.topbar_homepage,
						ItemType.FRAGMENT,
						"home.HomeFragment",
						moreItems, false));


				moreItems = new ArrayList();
				moreItems.add(new ActionItem(4, "", BackButtonType.SEARCH, 0, "show_news"));
				moreItems.add(new ActionItem(5, "", BackButtonType.SEARCH, 1, "show_report"));
				moreItems.add(new ActionItem(6, "", BackButtonType.SEARCH, 2, "show_nearby"));
				moreItems.add(new ActionItem(7, "", BackButtonType.SEARCH, 3, "show_law"));
				tabItems.add(new BackButtonType(
						BackButtonType.SEARCH,
						"分类",
						R.drawable.topbar_search,
						R.drawable.topbar_search_more,
						ItemType.FRAGMENT,
						"generalsearch.GeneralSearchFragment",
						moreItems, false));

				moreItems = new ArrayList();

				moreItems.add(new ActionItem(8, "", BackButtonType.CASE, 0, "mycase"));

				tabItems.add(new BackButtonType(
						BackButtonType.CASE,
						"我的案件",
						R.drawable.topbar_mycase,
						ItemType.FRAGMENT,
						"mycase.MycaseFragment",
						moreItems, false));

				moreItems = new ArrayList();
				moreItems.add(new ActionItem(9, "", BackButtonType.PERSONAL, 0, "markconvert"));
				tabItems.add(new BackButtonType(
						BackButtonType.PERSONAL,
						"个人中心",
						R.drawable.topbar_userinfo,
						R.drawable.topbar_userinfo_more,
						ItemType.FRAGMENT,
						"infopersonal.InfoPersonalFragment",
						moreItems, false));
				tabItems.add(new BackButtonType(
						BackButtonType.DIAL,
						"快速拨号",
						R.drawable.topbar_dial,
						R.drawable.topbar_dial_more,
						ItemType.FRAGMENT,
						"dial.DialFragment",
						null, true));

				tabItems.add(new BackButtonType(
						BackButtonType.WEIBO,
						"官方微博",
						R.drawable.topbar_weibo,
						R.drawable.topbar_weibo_more,
						ItemType.FRAGMENT,
						"weibo.WeiboFragment",
						null, true));

				tabItems.add(new BackButtonType(
						BackButtonType.SETTING,
						"系统设置",
						R.drawable.topbar_setting,
						R.drawable.topbar_setting_more,
						ItemType.FRAGMENT,
						"util.config.ConfigFragment",
						null, true));
			}

			topbarLayout = (ViewGroup)findViewById(R.id.topbar);

			bottomBarViews = new ArrayList();

			// tabPos counts the visible tab views; showTabPos becomes the number of bar slots they
			// may fill.
			int tabPos = 0, showTabPos;
			for(int i=0; i<tabItems.size();i++) 
			{
				ViewGroup view = createTabView((BackButtonType)tabItems.get(i));

				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0,PublicInspectApp.dpToPx(50));
				params.weight=1;

				view.setLayoutParams(params);

				if (view.getVisibility() == View.VISIBLE) {
					tabPos++;
				}
			}

			// If all tabs fit, they all go in the bar; otherwise one slot is kept for the more
			// button. E.g. 7 visible with maxVisibleTabs 5 puts 4 in the bar and 3 in the list.
			if (tabPos <= maxVisibleTabs) {
				showTabPos = tabPos;
			} else {
				showTabPos = maxVisibleTabs - 1;
			}

			navbarMoreList = (ViewGroup)findViewById(R.id.navbar_more_list);
			// Walks the visible views in order, decrementing showTabPos for each; once it reaches
			// 0, the remaining views go to the overflow list.
			for(int pos=0; pos<bottomBarViews.size();pos++) {
				if (((ViewGroup)bottomBarViews.get(pos)).getVisibility() == View.VISIBLE) {
					if (showTabPos > 0) {
						topbarLayout.addView((View)bottomBarViews.get(pos));
					} else {
						//放不下的按钮放到“更多”列表中
						TextView txView = (TextView)LayoutInflater.from(MainActivity.this).inflate(R.layout.page_firstlevel_line_textview, null);
						// The row gets the tab's index as its id, so TabClickListener switches to
						// that tab as it does for a bar click.
						txView.setId(pos);
						txView.setBackgroundResource(R.drawable.setting_middle);
						
						txView.setOnClickListener(tabClickListener);
						txView.setText(((BackButtonType)tabItems.get(pos)).getName());
						if (((BackButtonType)tabItems.get(pos)).getMoreIconRes() > 0) {
							Drawable[] drawable = txView.getCompoundDrawables();
							txView.setCompoundDrawablesWithIntrinsicBounds(
									getResources().getDrawable(((BackButtonType)tabItems.get(pos)).getMoreIconRes()),
									drawable[1], drawable[2], drawable[3]);
						}
						navbarMoreList.addView(txView);
						((BackButtonType)tabItems.get(pos)).markAsMoreItem();
					}

					showTabPos--;
				}
			}

			// createTabView gives this view the id tabItems.size(), its index in bottomBarViews,
			// and TabClickListener treats any id that large as the more button.
			if (tabPos > maxVisibleTabs) {
				moreButton = createTabView(
						new BackButtonType(
								BackButtonType.MORE,
								"更多",
								R.drawable.topbar_more,
								ItemType.FUNCTION,
								"more",
								null, false));
				// Copies the first tab's layout params, so it gets the same weight and 50 dp
				// height.
				moreButton.setLayoutParams(((View)bottomBarViews.get(0)).getLayoutParams());
				topbarLayout
				.addView(moreButton);
			}

			frameFull = (ViewGroup)findViewById(frameIds[2]);
			frameTwo = (ViewGroup)findViewById(R.id.frametwo);
			frameLeft = (ViewGroup)findViewById(frameIds[0]);
			frameRight = (ViewGroup)findViewById(frameIds[1]);
			// Filled here because the frame views exist only after setContentView.
			frameViews[0] = frameLeft;
			frameViews[1] = frameRight;
			frameViews[2] = frameFull;
			fragmentManager = getSupportFragmentManager();
			backStackEntries = new Stack();

			int function = -1;
			Intent intent = getIntent();
			Bundle extra = null;
			// A launch intent may carry a function id; getBtnPos turns it into a tab position, and
			// -1 (not found) makes switchTab pick the default tab. A position above 0 also
			// requests a hidden top bar.
			if (intent != null && (function = intent.getIntExtra("function", -1)) > 0) {
				function = getBtnPos(function);
				extra = intent.getExtras();
				if (function > 0) {
					switchTopbar(false);
				}
			}

			// With waitLoading false the load is posted at once; currentTab is set synchronously,
			// so the following highlight marks the right tab.
			switchTab(function, extra, false);
			highlightTab(currentTab);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}

	/**
	 * Delegates to the no-argument switchTopbar only when the requested state differs from
	 * topbarVisible.
	 */
	public synchronized void switchTopbar(boolean visible) {
		if (visible && !topbarVisible) {
			switchTopbar();
		} else if (!visible && topbarVisible) {
			switchTopbar();
		}
	}

	@Deprecated
	public synchronized void switchTopbar() {
	}

	public synchronized void switchNavbar(boolean visible) {
		if (visible != navbarVisible) {
			//取消待执行的任务
			if (navbarHideTask != null) {
				// A pending hide task is cancelled so it cannot undo this change.
				handler.removeCallbacks(navbarHideTask);
			}

			if (visible) {
				Animation fadeOut = new AlphaAnimation(0, 1);
				fadeOut.setDuration(200);
				fadeOut.setInterpolator(new DecelerateInterpolator());
				findViewById(R.id.navbar_more).startAnimation(fadeOut);
				findViewById(R.id.navbar_more).setVisibility(View.VISIBLE);
				// The more back button makes the next back press close the list; hiding the list
				// removes it again.
				addBackButton(moreBackButton);
			} else {
				Animation fadeOut = new AlphaAnimation(1, 0);
				fadeOut.setDuration(200);
				fadeOut.setInterpolator(new AccelerateInterpolator());
				findViewById(R.id.navbar_more).startAnimation(fadeOut);
				findViewById(R.id.navbar_more).setVisibility(View.GONE);
				removeBackButton(moreBackButton);
			}

			navbarVisible = visible;
		}
	}

	/**
	 * The view id is its index in bottomBarViews, which at this point equals the tab's index in
	 * tabItems, so TabTag, clicks and highlightTab all work with that position.
	 */
	private ViewGroup createTabView(BackButtonType item) {
		bottomBarItem = (ViewGroup) LayoutInflater.from(MainActivity.this)
				.inflate(R.layout.home_bottom_bar_item, null);
		TextView buttonText = ((TextView)bottomBarItem.findViewById(R.id.home_bottom_bar_text));
		RadioButton buttonImg = ((RadioButton)bottomBarItem.findViewById(R.id.home_bottom_bar_image));

		if (BackButtonType.HOME_FUNCTION.equals(item.getFunction())) {
			defaultTabPos = bottomBarViews.size();
		}
		if(item.getName().equals("更多"))
		{
			buttonText.setText("更多");
		}
		else
		{
			// Positions 0 to 3 get fixed labels; later positions get no setText call here.
			switch(bottomBarViews.size())
			{
			case 0: buttonText.setText("首页");break;
			case 1: buttonText.setText("发现");break;
			case 2: buttonText.setText("我的爆料");break;
			case 3: buttonText.setText("我");break;
			}
		}
		buttonImg.setBackgroundResource(item.getIconRes());
		buttonImg.setButtonDrawable(android.R.color.transparent);
		bottomBarItem.setId(bottomBarViews.size());
		bottomBarItem.setPadding(0, 0, 0, 0);
		bottomBarItem.setTag(new TabTag(this, bottomBarItem.getId(), item.getItemType(), item.getFunction()));
		bottomBarItem.setOnClickListener(tabClickListener);
		bottomBarItem.setVisibility(item.getVisibility());
		bottomBarViews.add(bottomBarItem);

		return bottomBarItem;
	}

	public void hideInputMethod() {
		View focus = getCurrentFocus();
		if (focus == null) {
			return;
		}
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow(focus.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Checks the radio button and selects the label only at pos; any other value, e.g. -1, clears
	 * all of them. Does nothing while returnToHomePending is set.
	 */
	void highlightTab(int pos) {
		if (bottomBarViews != null && !returnToHomePending) {
			for(int i=0; i<bottomBarViews.size(); i++) {
				 ViewGroup v = (ViewGroup)bottomBarViews.get(i);
				 RadioButton rb = (RadioButton)v.findViewById(R.id.home_bottom_bar_image);
                 TextView tv = (TextView)v.findViewById(R.id.home_bottom_bar_text);
				 rb.setChecked(pos == i);
				 if(pos==i){
					 tv.setSelected(true);
				 }else {
					 tv.setSelected(false);
				
				 }
				 v.refreshDrawableState();
			}
		}
	}

	public synchronized boolean switchTab(int pos) {
		return switchTab(pos, null, true);
	}

	public synchronized boolean switchTab(int pos, Bundle extra) {
		return switchTab(pos, extra, true);
	}

	//切换底部功能页，只有真正开始切换时返回true
	//newTabId: 目标按钮位置，小于0时切换到默认页
	//extra: 传给新页面的参数
	//waitLoading: 为true时延迟500毫秒再加载新页面
	public synchronized boolean switchTab(int newTabId, Bundle extra, final boolean waitLoading) 
	{
		//如果正在切换
		if (switchingTab) 
		{
			highlightTab(currentTab);
			return false;
		}
		try 
		{
			switchingTab = true;
			// Reselecting the current tab without extras does not reload it: it closes the
			// overflow list if open, and goes back one level when there is something to go back
			// from.
			if (currentTab == newTabId && extra == null) 
			{
				highlightTab(currentTab);
				//如果拓展功能栏可视
				if (navbarVisible) 
				{
					// Positions from maxVisibleTabs - 1 up count as overflow tabs; e.g. with 5
					// allowed, positions 4 and above.
					if (newTabId >= maxVisibleTabs - 1) 
					{
						moreTabSelected = true;
					}
					else 
					{
						moreTabSelected = false;
					}
					//隐藏起拓展功能栏
					switchNavbar(false);
				}
				if ((fragmentManager.getBackStackEntryCount() > 0 
						|| backButtons.size() > 1) && !navbarVisible) 
				{
					popBackStack();
				}
				switchingTab = false;
				return false;
			}
				//此处意为该界面禁止切换出去，显示提示，不切换
				if (switchTabDisableHint != null
						&& switchTabDisableHint.length() > 0) 
				{
					Toast.makeText(MainActivity.this, switchTabDisableHint, Toast.LENGTH_LONG).show();
					highlightTab(currentTab);
					switchingTab = false;
					return false;
				}
				int size, entries;
				//如果二级页面数量大于零
				while (backStackEntries.size() > 0) 
				{
					size = backButtons.size();
					entries = backStackEntries.size();
					popBackStack();
					//返回操作未生效，说明当前界面阻止了切换
					if (size == backButtons.size() && entries == backStackEntries.size()) 
					{
						Toast.makeText(MainActivity.this, "当面界面阻止切换的操作", Toast.LENGTH_SHORT).show();
						highlightTab(currentTab);
						switchingTab = false;
						return false;
					}
				}
				currentTab = newTabId;
				// A negative position falls back to defaultTabPos.
				if (currentTab < 0) 
				{
					currentTab = defaultTabPos;
				}
				// Empties the manager's back stack and the parallel lists, so the new tab starts
				// with no back history.
				if (fragmentManager.getBackStackEntryCount() > 0) 
				{
					fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
				//二级界面全部移除
				backStackEntries.clear();
				//返回按钮也全部清除
				backButtons.clear();
				if (newTabId >= maxVisibleTabs - 1) 
				{
					moreTabSelected = true;
				} 
				else 
				{
					moreTabSelected = false;
				}
				highlightTab(currentTab);
				//底部菜单跳转
				if (pendingTabSwitch != null) 
				{
					handler.removeCallbacks(pendingTabSwitch);
				}
				pendingTabSwitch = new LawCache(MainActivity.this, extra);
				//不等待加载时立即执行
				if (!waitLoading) 
				{
					handler.post(pendingTabSwitch);
				} 
				else 
				{
					//延迟500毫秒执行
					handler.postDelayed(pendingTabSwitch, 500);
				}
				// switchingTab stays true after success; later calls return false until it is
				// reset.
				return true;
		} 
		catch (Exception e) 
		{
			LogUtil.logErrorWithException(TAG, "切换页面出错:", e);
			switchingTab = false;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and routed through popBackStack, which shows the exit dialog
		// instead of finishing straight away.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			popBackStack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public synchronized void showLeftFragment(BaseFragment fragment,
			boolean addToStack, boolean clearRight) {
		showFragment(0, fragment, addToStack, clearRight);
	}

	public synchronized void showRightFragment(BaseFragment fragment,
			boolean addToStack, boolean clearLeft) {
		showFragment(1, fragment, addToStack, clearLeft);
	}

	public synchronized void showFullFragment(BaseFragment fragment,
			boolean addToStack) {
		showFragment(2, fragment, addToStack, false);
	}

	/**
	 * Each frame holds at most one fragment, found by its frameTags tag.
	 */
	public synchronized void showFragment(int pos, BaseFragment fragment,
			boolean addToStack, boolean clearOther) {
		// Flushes earlier commits so that findFragmentByTag sees their result.
		fragmentManager.executePendingTransactions();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		Fragment exists = fragmentManager.findFragmentByTag(frameTags[pos]);
		if (exists != null) {
			if (exists.isAdded()) {
				try {
					transaction.remove(exists);
				} catch (Exception e) {
					LogUtil.logErrorWithException(TAG, "Error:", e);
				}

				// Replacing the right page with clearOther set does not add a new back level.
				if (pos == 1 && addToStack && clearOther) {
					addToStack = false;
				}
			}

		}

		// Showing a left page with clearOther set also drops the right page.
		if (pos == 0 && clearOther) {
			exists = fragmentManager.findFragmentByTag(frameTags[1]);
			if (exists != null && exists.isAdded()) {
				transaction.remove(exists);
			}

		}

		// Full and two-pane layouts exclude each other: a full page removes left and right, a pane
		// page removes full, and the matching container is raised.
		if (pos == 2) {
			exists = fragmentManager.findFragmentByTag(frameTags[0]);
			if (exists != null && exists.isAdded()) {
				transaction.remove(exists);
			}

			exists = fragmentManager.findFragmentByTag(frameTags[1]);
			if (exists != null && exists.isAdded()) {
				transaction.remove(exists);
			}

			frameFull.bringToFront();
		} else {
			exists = fragmentManager.findFragmentByTag(frameTags[2]);
			if (exists != null && exists.isAdded()) {
				transaction.remove(exists);
			}

			frameTwo.bringToFront();
		}

		transaction.add(frameIds[pos], fragment, frameTags[pos]);
		if (addToStack) {
			transaction.addToBackStack(null);
			// The entry saves the frame shown before this one and the clear flag, so popBackStack
			// can restore and tidy up. backButtonCounts gets the current back button count at
			// index 0, matching the entry.
			backStackEntries.push(new BackStackEntry(this, backStackPos, clearOther));
			backButtonCounts.add(0, Integer.valueOf(backButtons.size()));
		}

		// Records this fragment's frame; the next stacked call saves it in its BackStackEntry.
		backStackPos = pos;
		transaction.commit();
	}

	public synchronized void popBackStack() {
		// Step 1: a back button above this level's recorded count is removed, and if it has a
		// listener that listener handles back and nothing else happens. E.g. count 0 with [更多]
		// removes 更多 and runs its listener.
		if (backButtons.size() > ((Integer)backButtonCounts.get(0)).intValue()) {
			BackButtonItem item = (BackButtonItem)backButtons.remove(0);
			if (item.listener != null) {
				item.listener.onBack();
				return;
			}
		}
		
		
		// Step 2: only the first listener, the one added last, is called.
		if (backListeners != null)
			for (Iterator iterator =  backListeners.iterator(); iterator.hasNext(); ) {
				BackListener backListener = (BackListener) iterator.next();
				backListener.onBack();
				return;
			}

		// Step 3: with no fragment history, back goes to the home tab, or on the home tab asks
		// whether to exit.
		if (fragmentManager != null
				&& fragmentManager.getBackStackEntryCount() <= 0) {
			if (currentTab != getBtnPos(BackButtonType.HOME)) {
				// Carries the overflow state into returnToHomePending, which stops highlightTab
				// while it is set.
				returnToHomePending = moreTabSelected;
				switchTab(getBtnPos(BackButtonType.HOME));
			} else {
				new AlertDialog.Builder(this)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.alert_dialog_title)
				.setMessage("是否退出？")
				.setPositiveButton(R.string.alert_dialog_ok,
						new MainDialogClickListener(this))
						.setNegativeButton(R.string.alert_dialog_cancel,
								new LawRepository(this)).show();
			}
		} else {
			// Step 4: removes the fragment in the frame shown last, pops the manager's stack and
			// restores the frame recorded in the matching BackStackEntry.
			fragmentManager.executePendingTransactions();
			Fragment view = fragmentManager
					.findFragmentByTag(frameTags[backStackPos]);

			if (view != null && view.isAdded()) {
				try {
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					transaction.remove(view);
					transaction.commit();
				} catch (Exception e) {
					LogUtil.logErrorWithException(TAG, "Error:", e);
				}
			}

			fragmentManager.popBackStack();
			// Handler messages are keyed by frame index: this cancels a delayed message for the
			// frame being left, and a new one for the restored frame is sent 2000 ms later.
			handler.removeMessages(backStackPos);

			try {
				BackStackEntry entry = (BackStackEntry)backStackEntries.pop();
				backButtonCounts.remove(0);
				handler.sendEmptyMessageDelayed(entry.frameIndex, 2000);
				// If the restored level was a left page that cleared the right pane, the right
				// fragment is removed, unless back just happened in the right frame.
				if ((entry.frameIndex == 0) && (entry.clearRight) && (backStackPos != 1)) {
					Fragment info = fragmentManager
							.findFragmentByTag(frameTags[1]);

					if (info != null && info.isAdded()) {
						FragmentTransaction transaction = fragmentManager
								.beginTransaction();
						transaction.remove(info);
						transaction.commit();
					}
				}

				backStackPos = entry.frameIndex;

			} catch (Exception e) {
				// Stack.pop on an empty stack throws EmptyStackException; it is logged here and
				// backStackPos stays unchanged.
				LogUtil.logErrorWithException(TAG, "backStackPos error.", e);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// A duplicate instance never registered itself, bound services or registered receivers, so
		// it skips the cleanup.
		if (duplicateInstance) {
			super.onDestroy();
			return;
		}
		// Clears the registration so that a later MainActivity is not treated as a duplicate.
		PublicInspectApp.getInstance().setMainActivity(null);

		// Stop basic data service
		unbindService(basicDataConnection);
		Intent basicDataService = new Intent();
		basicDataService.setClass(this, BasicDataService.class);
		stopService(basicDataService);
		unbindService(updateConnection);
		// Stop update service
		Intent intent = new Intent();
		intent.setClass(this, UpdateService.class);
		stopService(intent);
		unbindService(locateConnection);
		// Stop locate service
		Intent locIntent = new Intent();
		locIntent.setClass(this, LocateService.class);
		stopService(locIntent);

		try {
			Intent pushintent = new Intent(MainActivity.this, IMPushService.class);
			startService(pushintent);
		} catch(Exception e) {
			LogUtil.logErrorWithException(TAG,"启动即时通讯异常!",e);
		}

		// The null checks and resets make each receiver unregister at most once.
		if (appEventReceiver != null) {
			this.unregisterReceiver(appEventReceiver);
			appEventReceiver = null;
		}

		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}

		Log.d(TAG, "MainActivity 执行清理完毕");

		Intent logoutService = new Intent(this, IMPushService.class);
		stopService(logoutService);

		super.onDestroy();
	}
}
