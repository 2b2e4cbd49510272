package cn.com.pelrara.publicinspect.infopersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.stubs.PersonalFunctions;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {
	private Personal personal;

	@Before
	public void setUp() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		personal = new Personal();
	}

	@After
	public void tearDown() {
		personal.stop();
	}

	@Test
	public void thePersonalTabShowsTheLoggedInUser() throws Exception {
		PersonalFunctions.Account a = personal.account();
		personal.loggedIn(a);
		Start.Screen screen = personal.personalTab();
		List<String> texts = screen.texts();
		System.out.println(texts + " " + screen.activity);
		assertTrue(texts.toString(), texts.contains("张三") && texts.contains(Personal.PHONE));
	}
}
