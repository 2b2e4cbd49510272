package cn.com.pelrara.publicinspect.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;
import cn.com.pelrara.publicinspect.util.config.SettingsScreens;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	/** 更多 → 系统设置 → 关于市民通 shows the help page that the app unpacks from its help.zip. */
	@Test
	public void theHelpShowsItsPageFromHelpZip() throws Exception {
		Start.Screen screen = SettingsScreens.main(standIns);
		SettingsScreens.openMoreTab(screen, "系统设置");
		SettingsScreens.tap(screen, "关于市民通");
		assertEquals(HelpActivity.class, screen.activity.getClass());
		android.webkit.WebView page = (android.webkit.WebView) screen.activity.findViewById(R.id.help_wvContent);
		assertEquals("file://" + AppPath.FILE_HELP, Shadows.shadowOf(page).getLastLoadedUrl());
		assertTrue(new String(Files.readAllBytes(new File(AppPath.FILE_HELP.toString()).toPath()), "UTF-8").contains("系统帮助"));
	}
}
