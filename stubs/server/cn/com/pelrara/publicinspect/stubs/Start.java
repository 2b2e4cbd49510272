package cn.com.pelrara.publicinspect.stubs;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start: runs the app in Robolectric (the device's part) with the stand-in servers up
 * on 127.0.0.1, launches the manifest's LAUNCHER activity, prints each screen (activity name and
 * visible texts) and saves a PNG of it under target/screens. Steps come from -Dsteps, separated by
 * commas: {@code click:<id name>}, {@code tap:<shown text>}, {@code item:<list id name>=<position>},
 * {@code type:<id name>=<text>}, {@code back}.
 * Run: {@code mvn -q test -Dtest=Start -Dsteps=...}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StandIns standIns = StandIns.startAll();
		sampleCity(standIns.data);
		try {
			Screen screen = Screen.openLauncher();
			screen.print(0);
			Activity first = screen.activity;
			screen.settle();
			int n = 0;
			if (screen.activity != first)
				screen.print(++n);
			String steps = System.getProperty("steps", "");
			for (String step : steps.split(",")) {
				if (step.trim().isEmpty())
					continue;
				screen.step(step.trim());
				screen.print(++n);
			}
		} finally {
			standIns.stop();
		}
	}

	/** What the start puts in the stand-in server before the run: a city and its tabs. */
	public static InspectorData.City sampleCity(InspectorData data) {
		InspectorData.City city = data.addCity("504e9531", "示例市");
		city.hot = true;
		List<InspectorData.Tab> tabs = data.tabs.get(city.code);
		tabs.add(new InspectorData.Tab(1, "首页", "home.HomeFragment", "topbar_homepage", "FRAGMENT"));
		tabs.add(new InspectorData.Tab(2, "分类", "generalsearch.GeneralSearchFragment", "topbar_search", "FRAGMENT"));
		tabs.add(new InspectorData.Tab(3, "我的案件", "mycase.MycaseFragment", "topbar_mycase", "FRAGMENT"));
		tabs.add(new InspectorData.Tab(4, "个人中心", "infopersonal.InfoPersonalFragment", "topbar_userinfo", "FRAGMENT"));
		tabs.add(new InspectorData.Tab(5, "快速拨号", "dial.DialFragment", "topbar_dial", "FRAGMENT"));
		tabs.add(new InspectorData.Tab(6, "官方微博", "weibo.WeiboFragment", "topbar_weibo", "FRAGMENT"));
		tabs.add(new InspectorData.Tab(7, "系统设置", "util.config.ConfigFragment", "topbar_setting", "FRAGMENT"));
		return city;
	}

	/** Follows the running program: the activity in front, its texts and its picture. */
	public static class Screen {
		public Activity activity;
		private final List<Activity> stack = new ArrayList<Activity>();
		/** Started activities that name no class of the program (a call, a web page, ...). */
		public final List<Intent> outside = new ArrayList<Intent>();
		private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<String, ServiceController<? extends Service>>();
		private final java.util.Set<String> created = new java.util.HashSet<String>();
		private int startId;
		private static final List<Service> running = new ArrayList<Service>();

		/**
		 * The end of the app's process, as far as its threads go: the basic data service's loader
		 * stops waiting for a stage that will not come. Run between tests, which share one JVM.
		 */
		/** A new screen starts once the basic data service's loader is done, as on a device it mostly is. */
		private static void waitForLoaders() throws Exception {
			long end = System.currentTimeMillis() + 5000;
			for (Service service : running)
				while (service instanceof cn.com.pelrara.publicinspect.BasicDataService
						&& ((cn.com.pelrara.publicinspect.BasicDataService) service).loaded
						&& System.currentTimeMillis() < end)
					Thread.sleep(20);
		}

		public static void endAll() throws Exception {
			for (Service service : running) {
				if (service instanceof cn.com.pelrara.publicinspect.BasicDataService) {
					java.lang.reflect.Field target = service.getClass().getDeclaredField("targetStage");
					target.setAccessible(true);
					target.setInt(service, 0);
				}
			}
			running.clear();
		}

		/**
		 * The device's part for services: each service of the manifest gets its binder handed to
		 * bindService, and is created and started when the program starts it.
		 */
		private void prepareServices() throws Exception {
			android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
			android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
					android.content.pm.PackageManager.GET_SERVICES);
			for (android.content.pm.ServiceInfo service : info.services) {
				Class<? extends Service> type = Class.forName(service.name).asSubclass(Service.class);
				Intent intent = new Intent().setClass(app, type);
				ServiceController<? extends Service> controller = Robolectric.buildService(type, intent);
				services.put(service.name, controller);
				android.os.IBinder binder = controller.get().onBind(intent);
				Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
						new android.content.ComponentName(app, type), binder);
			}
		}

		private void runStartedServices() {
			android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
			for (Intent started; (started = Shadows.shadowOf(app).getNextStartedService()) != null;) {
				if (started.getComponent() == null)
					continue;
				String name = started.getComponent().getClassName();
				ServiceController<? extends Service> controller = services.get(name);
				if (controller == null)
					continue;
				if (created.add(name)) {
					controller.create();
					running.add(controller.get());
				}
				controller.withIntent(started).startCommand(0, ++startId);
			}
		}

		public static Screen launch() throws Exception {
			Screen screen = openLauncher();
			screen.settle();
			return screen;
		}

		/** Opens the manifest's LAUNCHER activity, as the device's launcher does. */
		public static Screen openLauncher() throws Exception {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage("cn.com.pelrara.publicinspect");
			android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication()
					.getPackageManager().resolveActivity(launcher, 0);
			Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			Screen screen = open(main, launcher);
			return screen;
		}

		/** Opens an activity as the device does, with the manifest's services ready to bind. */
		public static Screen open(Class<? extends Activity> type, Intent intent) throws Exception {
			Screen screen = new Screen();
			screen.prepareServices();
			screen.stack.add(build(type, intent));
			screen.activity = screen.stack.get(0);
			return screen;
		}

		/**
		 * Creates, starts and resumes an activity; the loads that it starts (their work off the UI
		 * thread and their result on it) end before its window is laid out the first time, as on a
		 * device, whose network answers after that.
		 */
		private static Activity build(Class<? extends Activity> type, Intent intent) throws Exception {
			org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric
					.buildActivity(type, intent).create().start().postCreate(null).resume();
			java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
			long end = System.currentTimeMillis() + 3000;
			while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end)
				Thread.sleep(20);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			return controller.visible().topActivityResumed(true).get();
		}

		/** Lets the program's threads and the main looper run until the screen rests. */
		public void settle() throws Exception {
			settle(Long.getLong("settleMillis", 4000));
		}

		/** Runs the program until no activity has started for the given time. */
		public void settle(long quietMillis) throws Exception {
			long end = System.currentTimeMillis() + quietMillis;
			while (System.currentTimeMillis() < end) {
				// The device's clock moves on with the real one, so delayed posts run too.
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
				runStartedServices();
				Intent next = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next != null && next.getComponent() == null) {
					outside.add(next);
				} else if (next != null) {
					waitForLoaders();
					Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
							.asSubclass(Activity.class);
					stack.add(build(type, next));
					end = System.currentTimeMillis() + quietMillis;
				}
				while (!stack.isEmpty() && stack.get(stack.size() - 1).isFinishing())
					stack.remove(stack.size() - 1);
				Thread.sleep(50);
			}
			if (!stack.isEmpty())
				activity = stack.get(stack.size() - 1);
		}

		public void step(String step) throws Exception {
			if (step.equals("back")) {
				activity.onBackPressed();
			} else if (step.startsWith("click:")) {
				find(step.substring(6)).performClick();
			} else if (step.startsWith("tap:")) {
				View view = byText(activity.getWindow().getDecorView(), step.substring(4));
				if (view == null)
					throw new IllegalArgumentException("no " + step.substring(4) + " on " + activity.getClass().getName());
				while (!view.hasOnClickListeners() && view.getParent() instanceof View)
					view = (View) view.getParent();
				view.performClick();
			} else if (step.startsWith("item:")) {
				String[] parts = step.substring(5).split("=", 2);
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) find(parts[0]);
				int position = Integer.parseInt(parts[1]);
				list.performItemClick(list.getAdapter().getView(position, null, list), position,
						list.getAdapter().getItemId(position));
			} else if (step.startsWith("type:")) {
				String[] parts = step.substring(5).split("=", 2);
				((EditText) find(parts[0])).setText(parts[1]);
			} else {
				throw new IllegalArgumentException("unknown step " + step);
			}
			settle();
		}

		public View find(String idName) {
			int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
			View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
			if (view == null)
				throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getName());
			return view;
		}

		private static View byText(View view, String text) {
			if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown())
				return view;
			if (view instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					View found = byText(((ViewGroup) view).getChildAt(i), text);
					if (found != null)
						return found;
				}
			return null;
		}

		/** The texts that the screen shows, in view order. */
		public List<String> texts() {
			List<String> texts = new ArrayList<String>();
			collect(activity.getWindow().getDecorView(), texts);
			return texts;
		}

		private static void collect(View view, List<String> texts) {
			if (view.getVisibility() != View.VISIBLE)
				return;
			if (view instanceof TextView) {
				CharSequence text = ((TextView) view).getText();
				if (text != null && text.length() > 0)
					texts.add(text.toString());
			}
			if (view instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					collect(((ViewGroup) view).getChildAt(i), texts);
		}

		public void print(int n) throws Exception {
			System.out.println("=== screen " + n + ": " + activity.getClass().getName());
			for (String text : texts())
				System.out.println("  " + text);
			View decor = activity.getWindow().getDecorView();
			int width = decor.getWidth() > 0 ? decor.getWidth() : 480, height = decor.getHeight() > 0 ? decor.getHeight() : 800;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("  (picture: " + png.getPath() + ")");
		}
	}
}
