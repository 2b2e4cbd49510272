/*
 * Tests the survey vote screen against servers started by StandIns. setUp adds survey 7 with one
 * single-choice question whose second option already has 2 votes, and saves a user whose phone is
 * the key of the server's answers. openSurvey goes from MySurVeyActivity's list into VoteActivity;
 * the tests tick options or type into blanks, submit with the title's right button, then check the
 * toast and the votes, answers and percentages the server holds.
 */
package cn.com.pelrara.publicinspect.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.stubs.InspectorServer;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;
import cn.com.pelrara.publicinspect.stubs.VoteFunctions;
import cn.com.pelrara.publicinspect.survey.MySurVeyActivity;

@RunWith(RobolectricTestRunner.class)
public class VoteTest {
	private StandIns standIns;
	private VoteFunctions.Survey survey;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		// The survey kept here is the server's own object, so its votes and answers show what
		// submitting changed.
		survey = VoteFunctions.of(standIns.data).addSurvey(7, "公交线路调整", "2026-12-01 10:00");
		survey.questions.add(new VoteFunctions.Question(70, "是否支持新线路？", 0, 1).option(701, "支持").option(702, "反对"));
		survey.questions.get(0).options.get(1).votes = 2;
		UserInfo user = new UserInfo();
		user.setPersonName("张三");
		user.setCellPhone("13800000001");
		new InfoPersonalRepository().saveUserInfo(user);
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	private Start.Screen openSurvey() throws Exception {
		// Opened directly, since the survey list needs no main screen.
		Start.Screen screen = Start.Screen.open(MySurVeyActivity.class, new Intent());
		screen.settle(1500);
		assertTrue(screen.texts().contains("公交线路调整"));
		ListView list = findList(screen.activity.getWindow().getDecorView());
		// The row view built by the adapter is passed with the click, as a real tap would pass it.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		screen.settle(1500);
		assertEquals(VoteActivity.class, screen.activity.getClass());
		return screen;
	}

	/**
	 * Depth-first search returning the first ListView found, or null if there is none.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				ListView l = findList(((android.view.ViewGroup) view).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	@Test
	public void aVoteCastFromTheSurveyListIsCountedAndShownBack() throws Exception {
		Start.Screen screen = openSurvey();
		ListView options = findList(screen.activity.findViewById(R.id.vote_content_frame));
		// Ticks option 0's vote button; the title's right button then submits.
		options.getAdapter().getView(0, null, options).findViewById(R.id.vote_single_item_votebtn).performClick();
		screen.find("vote_title_right_btn").performClick();
		screen.settle(1500);

		assertTrue(ShadowToast.showedToast("投票成功,感谢您的参与和支持"));
		// Option 0 goes from 0 to 1 vote, and the answers map now has the user's phone.
		assertEquals(1, survey.questions.get(0).options.get(0).votes);
		assertTrue(survey.answers.containsKey("13800000001"));
		// the result shows the server's counts with this vote in them, as when the survey is opened again
		assertEquals("33.3%", percent(screen, 0));
		screen = openSurvey();
		// Reopening a survey already answered shows the toast and the same result.
		assertEquals("您已经参与过此项调查，可以查看结果", ShadowToast.getTextOfLatestToast());
		assertEquals("33.3%", percent(screen, 0));
	}

	private static String percent(Start.Screen screen, int option) {
		ListView options = findList(screen.activity.findViewById(R.id.vote_content_frame));
		View row = options.getAdapter().getView(option, null, options);
		return ((android.widget.TextView) row.findViewById(R.id.vote_single_item_count)).getText().toString();
	}

	@Test
	public void noAnswerIsNotSentAndASecondVoteIsRefused() throws Exception {
		Start.Screen screen = openSurvey();
		// With nothing ticked the submit is refused by a toast, and surveyReport is never called.
		screen.find("vote_title_right_btn").performClick();
		screen.settle(500);
		assertEquals("对不起，您没有填写任何选项", ShadowToast.getTextOfLatestToast());
		assertTrue(!standIns.inspector.calls().contains("surveyReport"));

		// The server now records an answer for this phone and fails the next surveyReport with
		// code -3, so the screen shows the refusal.
		survey.answers.put("13800000001", new java.util.HashMap<Integer, String>());
		standIns.inspector.failNext.put("surveyReport", new InspectorServer.ServiceError(-3, "已经参与过此项调查"));
		ListView options = findList(screen.activity.findViewById(R.id.vote_content_frame));
		options.getAdapter().getView(1, null, options).findViewById(R.id.vote_single_item_votebtn).performClick();
		screen.find("vote_title_right_btn").performClick();
		screen.settle(1500);
		assertEquals("对不起，您已经参与过此项调查", ShadowToast.getTextOfLatestToast());
		// The refused vote leaves option 1 at its earlier 2 votes.
		assertEquals(2, survey.questions.get(0).options.get(1).votes);
	}

	/** A blank row reused for the next blank shows that blank's answer, and what is typed there goes to it alone, commas and all. */
	@Test
	public void eachBlankKeepsItsOwnAnswerWhenARowIsReused() throws Exception {
		// Type 3 makes each option a blank to fill in.
		survey.questions.set(0, new VoteFunctions.Question(71, "您的建议", 3, 1).option(711, "线路").option(712, "班次"));
		Start.Screen screen = openSurvey();
		ListView blanks = findList(screen.activity.findViewById(R.id.vote_content_frame));
		View row = blanks.getAdapter().getView(0, null, blanks);
		((EditText) row.findViewById(R.id.vote_fill_blank_answer)).setText("早班&晚班,加开");
		// Passing row as the convertView makes the adapter reuse it for blank 1; its EditText must
		// come up empty and not show blank 0's text.
		EditText reused = (EditText) blanks.getAdapter().getView(1, row, blanks).findViewById(R.id.vote_fill_blank_answer);
		assertEquals("", reused.getText().toString());
		reused.setText("加密");
		screen.find("vote_title_right_btn").performClick();
		screen.settle(1500);
		// The ASCII comma typed into blank 0 is stored as a full-width comma, the ampersand is
		// kept, and blank 1 keeps only its own text.
		assertEquals(Arrays.asList("早班&晚班，加开"), survey.questions.get(0).options.get(0).answers);
		assertEquals(Arrays.asList("加密"), survey.questions.get(0).options.get(1).answers);
	}

	/** A page of a question type the app doesn't know is passed over; the survey can still be answered. */
	@Test
	public void aQuestionOfAnUnknownTypeDoesNotStopTheSurvey() throws Exception {
		// A second question of type 4, which the app does not know.
		survey.questions.add(new VoteFunctions.Question(71, "您的建议", 4, 2).option(711, "其他"));
		Start.Screen screen = openSurvey();
		// Moving to the next page and back must leave the known question answerable.
		screen.find("vote_next_page").performClick();
		screen.find("vote_before_page").performClick();
		ListView options = findList(screen.activity.findViewById(R.id.vote_content_frame));
		options.getAdapter().getView(0, null, options).findViewById(R.id.vote_single_item_votebtn).performClick();
		screen.find("vote_title_right_btn").performClick();
		screen.settle(1500);
		assertTrue(ShadowToast.showedToast("投票成功,感谢您的参与和支持"));
	}
}
