/*
 * Keeps in-memory page statistics in static maps guarded by the class lock. Page starts record a
 * start time and add to a visit count. Page ends take that start time and add the elapsed time to
 * the page's running total. Resume and pause mark the start and end of an activity session. Events
 * are counted by id. The many aliases forward to these core methods.
 */
package cn.com.pelrara.publicinspect;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面访问统计：记录页面的进入/离开时间、累计停留时长、会话（Activity可见）次数和事件次数。
 * 各页面在onResume/onPause中调用。
 */
public final class PageTracker {

	private static final String TAG = "[PageTracker]";

	/** 应用上下文 */
	private static Context appContext = null;

	/** 页面名称 -> 进入时间 */
	private static final Map<String, Long> pageStartTimes = new HashMap<String, Long>();

	/** 页面名称 -> 累计停留时长(毫秒) */
	private static final Map<String, Long> pageDurations = new HashMap<String, Long>();

	/** 页面名称 -> 访问次数 */
	private static final Map<String, Integer> pageCounts = new HashMap<String, Integer>();

	/** 事件ID -> 发生次数 */
	private static final Map<String, Integer> eventCounts = new HashMap<String, Integer>();

	/** 当前可见的Activity */
	private static String currentActivity = null;

	/** 当前会话开始时间 */
	private static long sessionStart = 0;

	/** 会话次数 */
	private static int sessionCount = 0;

	private PageTracker() {
	}

	/**
	 * 记录应用上下文
	 */
	public static synchronized void register(Context context) {
		if (context != null) {
			// Stores the application context when there is one, so no Activity is held on to.
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	/**
	 * 初始化：清空上次的统计
	 */
	public static synchronized void init() {
		// Clears every map and the session state, so statistics begin again from zero.
		pageStartTimes.clear();
		pageDurations.clear();
		pageCounts.clear();
		eventCounts.clear();
		currentActivity = null;
		sessionStart = 0;
		sessionCount = 0;
		LogUtil.logDebug(TAG, "统计初始化");
	}

	/**
	 * 页面开始
	 */
	public static synchronized void onPageStart(String pageName) {
		if (pageName == null) {
			return;
		}
		// A second start before the end overwrites the earlier start time and still adds one to
		// the count.
		pageStartTimes.put(pageName, System.currentTimeMillis());
		Integer count = pageCounts.get(pageName);
		pageCounts.put(pageName, count == null ? 1 : count + 1);
		LogUtil.logVerbose(TAG, "页面开始: " + pageName);
	}

	/**
	 * 页面开始（带上下文）
	 */
	public static void onPageStart(Context context, String pageName) {
		register(context);
		onPageStart(pageName);
	}

	/**
	 * 页面结束，累计停留时长
	 */
	public static synchronized void onPageEnd(String pageName) {
		if (pageName == null) {
			return;
		}
		// The start time is removed, so each start matches at most one end. A second end only logs
		// a warning and adds no time.
		Long start = pageStartTimes.remove(pageName);
		if (start == null) {
			LogUtil.logWarning(TAG, "页面结束前未开始: " + pageName);
			return;
		}
		// For example, a start at 1000 ms and an end at 4000 ms adds 3000 ms to the page's total.
		long duration = System.currentTimeMillis() - start;
		Long total = pageDurations.get(pageName);
		pageDurations.put(pageName, total == null ? duration : total + duration);
		LogUtil.logVerbose(TAG, "页面结束: " + pageName + " 停留(ms): " + duration);
	}

	/**
	 * Activity可见，开始一次会话
	 */
	public static synchronized void onResume(Context context) {
		register(context);
		if (context != null) {
			// Only the simple class name is kept; it is used in the pause log and by trackPage.
			currentActivity = context.getClass().getSimpleName();
		}
		sessionStart = System.currentTimeMillis();
		// Each call adds one session, even when context is null.
		sessionCount++;
	}

	/**
	 * Activity可见，同时开始页面
	 */
	public static void onResume(Context context, String pageName) {
		// Not synchronized as a whole, so another thread may act between the session start and the
		// page start.
		onResume(context);
		onPageStart(pageName);
	}

	/**
	 * Activity不可见，结束会话
	 */
	public static synchronized void onPause(Context context) {
		// A sessionStart of 0 means no open session, so a pause without a resume logs nothing.
		if (sessionStart > 0) {
			LogUtil.logVerbose(TAG, "会话结束: " + currentActivity + " 时长(ms): "
					+ (System.currentTimeMillis() - sessionStart));
		}
		// Clearing currentActivity makes a later trackPage count under "unknown".
		currentActivity = null;
		sessionStart = 0;
	}

	/**
	 * 事件统计
	 */
	public static synchronized void onEvent(Context context, String eventId) {
		register(context);
		// The context is registered before the null check, so it is stored even when no event is
		// counted.
		if (eventId == null) {
			return;
		}
		Integer count = eventCounts.get(eventId);
		eventCounts.put(eventId, count == null ? 1 : count + 1);
		LogUtil.logVerbose(TAG, "事件: " + eventId);
	}

	/** 同onPageStart */
	public static void startPage(String pageName) {
		onPageStart(pageName);
	}

	/** 同onPageEnd */
	public static void endPage(String pageName) {
		onPageEnd(pageName);
	}

	/** 同onPageStart */
	public static void pageStart(String pageName) {
		onPageStart(pageName);
	}

	/** 同onPageEnd */
	public static void pageEnd(String pageName) {
		onPageEnd(pageName);
	}

	/** 同onPageStart */
	public static void trackPageStart(String pageName) {
		onPageStart(pageName);
	}

	/** 同onPageEnd */
	public static void trackPageEnd(String pageName) {
		onPageEnd(pageName);
	}

	/** 同onPageStart（带上下文） */
	public static void bindPage(Context context, String pageName) {
		onPageStart(context, pageName);
	}

	/** 同onResume */
	public static void onActivityResume(Context context) {
		onResume(context);
	}

	/** 同onPause */
	public static void onActivityPause(Context context) {
		onPause(context);
	}

	/** 同onResume */
	public static void resume(Context context) {
		onResume(context);
	}

	/** 同onPause */
	public static void pause(Context context) {
		onPause(context);
	}

	/** 同onResume */
	public static void resumeSession(Context context) {
		onResume(context);
	}

	/** 同onPause */
	public static void pauseSession(Context context) {
		onPause(context);
	}

	/** 同onResume */
	public static void registerActivity(Context context) {
		onResume(context);
	}

	/** 同onPause */
	public static void unregisterActivity(Context context) {
		onPause(context);
	}

	/** 同onResume */
	public static void trackResume(Context context) {
		onResume(context);
	}

	/** 同onPause */
	public static void trackPause(Context context) {
		onPause(context);
	}

	/** 同onResume */
	public static void trackActivityResume(Context context) {
		onResume(context);
	}

	/** 同onPause */
	public static void trackActivityPause(Context context) {
		onPause(context);
	}

	/**
	 * 记录一次页面访问（页面未指定名称时按当前Activity计）
	 */
	public static synchronized void trackPage() {
		// Uses the same count map as onPageStart, so these visits add to the page counts recorded
		// there.
		String pageName = currentActivity != null ? currentActivity : "unknown";
		Integer count = pageCounts.get(pageName);
		pageCounts.put(pageName, count == null ? 1 : count + 1);
	}
}
