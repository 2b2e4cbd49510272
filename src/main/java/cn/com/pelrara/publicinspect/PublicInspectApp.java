/*
 * Application object that keeps a static reference to itself and holds app-wide shared state. That
 * state is a cache map, a four-thread worker pool, a four-thread scheduled pool with one tracked
 * task, the current MainActivity and a cached SDK level. The static screen and dp helpers read
 * display metrics through that reference, so they need the Application to exist. release() drops
 * the reference, clears the cache and shuts both pools down.
 */
package cn.com.pelrara.publicinspect;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class PublicInspectApp extends Application {

	private static Map cache = new ConcurrentHashMap();
	private static PublicInspectApp instance;
	public static String idKey = "ID";
	public static String nameKey = "Name";
	
	public static int sdkVersion = 0;
	private static double scaleFactor = 1.8;
	
	private static final Handler mainHandler = new Handler();
	private static final ExecutorService executorService = Executors.newFixedThreadPool(4);
	private static final ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(4);
	public volatile static ScheduledFuture scheduledTask = null;
	

	public PublicInspectApp() {

		instance = this;
		AppConfig.init();
	}

	public static PublicInspectApp getInstance() {
		return instance;
	}

	/**
	 * 释放全局缓存、线程池及定时任务
	 */
	public static void release()
	{
		// After this, instance and cache are null and both pools are shut down. The executor
		// fields are final, so getExecutorService then returns a pool that refuses new tasks.
		instance = null;		
		if(cache != null)
			cache.clear();
		cache = null;
		
		if(executorService != null)
		{
			executorService.shutdownNow();
		}
		
		if(scheduledTask != null)
		{
			scheduledTask.cancel(true); //Future的cancel方法，即使任务已经在执行过程中，也会被中断
		}
		
		if(scheduledExecutor != null)
		{
			scheduledExecutor.shutdownNow();
		}
			
		Log.d("[PublicInspectApp]", "Application 执行清理完毕");
	}

	public final MainActivity getMainActivity() {
		return mainActivity;
	}

	public final void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	/**
	 * 关闭一个页面(返回上一页)
	 */
	public final void popActivity(android.app.Activity activity) {
		if (activity != null) {
			activity.finish();
		}
	}

	private MainActivity mainActivity;

	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

	/**
	 * 获取当前设备的SDK版本号
	 */
	public static int getSdkVersion() {
		
		// The level is parsed once and cached. A parse failure leaves 0, so the next call tries
		// again.
		if (sdkVersion <= 0) {
			try
			{
				sdkVersion = Integer.valueOf(Build.VERSION.SDK); //API Level
			}
			catch(NumberFormatException ex)
			{
				LogUtil.logErrorWithException("[PublicInspectApp]", "获取系统版本号失败", ex);
				sdkVersion = 0;
			}
		}

		return sdkVersion;
	}

	/**
	 * 获取当前设备屏幕宽度
	 */
	public static int getScreenWidth()
	{
		// Needs instance to be non-null, which holds between construction and release().
		return instance.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 获取当前设备屏幕高度
	 */
	public static int getScreenHeight()
	{
		return instance.getResources().getDisplayMetrics().heightPixels;
	}
	
	// 全局共享线程池
	public static ExecutorService getExecutorService()
	{
		return executorService;
	}

	/**
	 * 将dp转换为px
	 * @param dpValue dp值
	 * @return px值
	 */
	public static int dpToPx(float dpValue)
	{
		final float scale = instance.getApplicationContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 11dp at density
		// 1.5 gives 16.5 + 0.5 = 17.
		return (int)(dpValue * scale + 0.5f);
	}

	/**
	 * 将px转换为dp
	 * @param pxValue px值
	 * @return dp值
	 */
	public static int pxToDp(float pxValue)
	{
		final float scale = instance.getResources().getDisplayMetrics().density;
		// Rounds the same way; for example, 25px at density 1.5 gives 16.67 + 0.5, truncated to
		// 17.
		return (int)(pxValue / scale + 0.5f);
	}
	
	public static double getScaleFactor()
	{
		// Fixed at 1.8, since nothing in this class changes it.
		return scaleFactor;
	}
}
