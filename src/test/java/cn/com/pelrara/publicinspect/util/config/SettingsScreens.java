package cn.com.pelrara.publicinspect.util.config;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.pelrara.publicinspect.stubs.InspectorData;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** Walks the program to the settings tab and taps what the user taps, by the texts shown. */
public class SettingsScreens {
	/** Starts the program, chooses the sample city (with the extra tabs given) and opens the main screen. */
	public static Start.Screen main(StandIns standIns, InspectorData.Tab... extraTabs) throws Exception {
		Start.sampleCity(standIns.data);
		// 程序在进程内（打开的数据库）记下城市列表的版本：每次给一个新的版本，本次和之后的运行都会重新取列表
		standIns.data.cityListVersion = "settings-" + System.nanoTime();
		for (InspectorData.Tab tab : extraTabs)
			standIns.data.tabs.get("504e9531").add(tab);
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		return screen;
	}

	/** Opens a tab of the bottom bar's more list. */
	public static void openMoreTab(Start.Screen screen, String name) throws Exception {
		tap(screen, "更多");
		tap(screen, name);
	}

	/** Taps the view that shows the text (or its nearest clickable parent) and lets the program run. */
	public static void tap(Start.Screen screen, String text) throws Exception {
		View view = find(screen.activity.getWindow().getDecorView(), text);
		if (view == null)
			throw new IllegalArgumentException("no text " + text + " in " + screen.texts());
		while (!view.hasOnClickListeners() && view.getParent() instanceof View)
			view = (View) view.getParent();
		view.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		screen.settle(1500);
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText())))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
