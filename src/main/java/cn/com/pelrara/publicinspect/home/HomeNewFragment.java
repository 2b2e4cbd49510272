/*
 * Builds the home screen once in onCreate, and onCreateView only hands back that view. The screen
 * has an advert carousel, eight menu tiles and a news area with a progress bar and a failure text.
 * onCreate finds the views, sizes the header from the screen width and starts
 * HomeNewFragmentLoadTask with this fragment. Carousel taps come back through OnUserClick and open
 * a news detail or a vote screen. Each tile opens its own screen. onStop and onDestroy cancel the
 * task if it is running, and onResume starts a new one after a cancel.
 */
package cn.com.pelrara.publicinspect.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BackButtonItem;
import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.InspectInfo;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.infopersonal.PersonInfoActivity;
import cn.com.pelrara.publicinspect.law.LawActivity;
import cn.com.pelrara.publicinspect.mycase.MyCaseActivity;
import cn.com.pelrara.publicinspect.mycase.MyCaseHistroyActivity;
import cn.com.pelrara.publicinspect.radar.MapRadarActivity;
import cn.com.pelrara.publicinspect.report.ReportActivity;
import cn.com.pelrara.publicinspect.survey.Survey;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.vote.VoteActivity;
import cn.com.pelrara.publicinspect.widget.AdvertControl;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;
import cn.com.pelrara.publicinspect.widget.UserClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HomeNewFragment extends BaseFragment implements OnClickListener,
		UserClickListener {
	/**
	 * Inflated in onCreate with no parent; onCreateView returns this same instance.
	 */
	private ViewGroup rootView = null;
	private static String logTag = "[HomeNewFragment]";
	private FrameLayout headContainer;
	ArrayList advertImages = new ArrayList();
	ArrayList advertTexts = new ArrayList();
	ArrayList headViews = new ArrayList();
	ArrayList newsItems = new ArrayList();
	/**
	 * Static, read from MainActivity.extraMap under key "0"; menu tiles 1 to 3 read its items 0, 1
	 * and 2 as InspectInfo.
	 */
	static ArrayList cachedNews;
	HomeNewFragmentLoadTask newsTask;
	public static int newsTopCount = 0;
	public static int newsBottomCount = 0;
	TextView loadFailText;
	AdvertControl advertView;
	ProgressBarWithText loadProgress;
	private TextView[] menuTexts;
	private ImageView[] menuIcons;
	/**
	 * This array, menuLabels, menuTextIds and menuIconIds are parallel: index i gives one tile's
	 * icon, label and view ids. The loops run to menuTextIds.length, so all four must keep the
	 * same length of eight.
	 */
	private final int[] menuIconResIds = { R.drawable.home_btn_shangbao,
			R.drawable.home_btn_tousu, R.drawable.home_btn_zixun,
			R.drawable.home_btn_reply, R.drawable.home_btn_anjian,
			R.drawable.home_btn_jifen, R.drawable.home_btn_law,
			R.drawable.home_btn_leida, };

	private final String[] menuLabels = { "问题上报", "我要投诉", "我要咨询", "最新回复",
			"我的案件", "积分使用", "法律法规", "周边雷达", };

	private final int[] menuTextIds = { R.id.home_text1, R.id.home_text2,
			R.id.home_text3, R.id.home_text4, R.id.home_text5, R.id.home_text6,
			R.id.home_text7, R.id.home_text8 };

	private final int[] menuIconIds = { R.id.home_icon1, R.id.home_icon2,
			R.id.home_icon3, R.id.home_icon4, R.id.home_icon5, R.id.home_icon6,
			R.id.home_icon7, R.id.home_icon8 };

	// 问卷调查
	List<Survey> surveys = null;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is built here, before onCreateView, so the widgets exist as soon as onCreate
		// returns.
		rootView = (ViewGroup) (LayoutInflater.from(getActivity()).inflate(
				R.layout.homenew_fragment, null));
		getMainActivity().addBackButton(new BackButtonItem("首页", null));
		cachedNews=(ArrayList)MainActivity.extraMap.get("0");
		// Any exception while looking up or sizing views is only logged, and initMenu still runs
		// afterwards.
		try {
			advertView = (AdvertControl) rootView
					.findViewById(R.id.home_advert);
			loadProgress = (ProgressBarWithText) rootView
					.findViewById(R.id.news_data_overtimepross);
			loadFailText = (TextView) rootView
					.findViewById(R.id.news_load_data_fail);
			headContainer = (FrameLayout) rootView
					.findViewById(R.id.home_head_newsandweather);
			// Header height is the screen width divided by the scale factor, e.g. 1080 / 2 = 540.
			headContainer.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, (int) (PublicInspectApp
							.getScreenWidth() / PublicInspectApp
							.getScaleFactor())));
			advertView.setFootViewHeight(35);
			// Unlike the header, the carousel height converts the width with pxToDp before
			// dividing by the scale factor.
			advertView.setViewHeight((int) (PublicInspectApp
					.pxToDp(PublicInspectApp.getScreenWidth()) / PublicInspectApp
					.getScaleFactor()));
			advertView.setPointSize(5);
			advertView.setTopSource(PublicInspectApp.getInstance()
					.getResources()
					.getDrawable(R.drawable.headtopic));
			advertView.setInterTime(4000);
			// Carousel taps are delivered to OnUserClick below.
			advertView.setOnUserClickListener(this);
			advertView.setViewTexts(advertTexts);
			advertView.setHeadViews(headViews);
			
			menuTexts = new TextView[menuTextIds.length];
			menuIcons = new ImageView[menuIconIds.length];
			for (int i = 0; i < menuTextIds.length; i++) {
				menuTexts[i] = (TextView) rootView.findViewById(menuTextIds[i]);
				menuIcons[i] = (ImageView) rootView.findViewById(menuIconIds[i]);
			}
		} catch (Exception e) {
			LogUtil.logErrorWithException("[initViews]", e.getMessage(), e);
		}	
		initMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return rootView;
	}

	/**
	 * 用户点击广告
	 */
	@Override
	public void OnUserClick(View selView) {
		// The view id picks the action: a positive id is matched against newsItems, -1 means the
		// survey, and zero or other negative ids do nothing.
		int id = selView.getId();
		if (id > 0) {
			Intent intent = new Intent(getMainActivity(),
					NewsDetailActivity.class);
			// The loop does not stop at a match, so the last item with that id wins. If no item
			// matches, the detail screen opens without a "newsid" extra.
			for (int i = 0; i < newsItems.size(); i++) {
				if (id == ((HomeNews) newsItems.get(i)).getId()) {
					intent.putExtra("newsid", (Serializable) newsItems.get(i));
				}
			}
			getMainActivity().startActivity(intent);
		}// 判断问卷ID 是否存在
		else if (id == -1) {			
			Intent it = new Intent(getMainActivity(), VoteActivity.class);
			// Only the first survey's id is sent; with no surveys the vote screen opens without
			// "surveyID".
			if (surveys != null && surveys.size() > 0)
				it.putExtra("surveyID", surveys.get(0).getSurveyId());
			getMainActivity().startActivity(it);
		}

	}

	/**
	 * 初始化菜单
	 */
	private void initMenu() {
		// The task starts before the menu is wired. onStop and onDestroy cancel it; onResume restarts a cancelled one.
		newsTask = new HomeNewFragmentLoadTask(this);
		newsTask.execute();
		for (int i = 0; i < menuTextIds.length; i++) {
			
			// Copied into a final local so each listener keeps its own 1-based tile number, which
			// the switch cases 1 to 8 match.
			final int index = i + 1;
			menuTexts[i].setText(menuLabels[i]);
			menuIcons[i].setBackgroundResource(menuIconResIds[i]);
			
			((View)menuIcons[i].getParent()).setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					switch (index) {					
						case 1:// 问题上报
							Intent intent = new Intent();
							intent.setClass(getMainActivity(),
									ReportActivity.class);
							// Tiles 1 to 3 each open ReportActivity with item 1, 2 or 3. Each
							// passes as "pageType" the NumberParser result, with fallback 0, for
							// the create time of cachedNews item 0, 1 or 2.
							String date = ((InspectInfo) cachedNews.get(0)).getCreateTime();
							intent.putExtra("item", 1);
							intent.putExtra("pageType", NumberParser.parseInt(date, 0));
							intent.putExtra("title", AppConfig.reportTitle);
							startActivity(intent);
							break;
	
						case 2:// 我要投诉
							intent = new Intent();
							intent.setClass(getMainActivity(),
									ReportActivity.class);
							String complaint = ((InspectInfo) cachedNews.get(1)).getCreateTime();
							intent.putExtra("item", 2);
							intent.putExtra("pageType", NumberParser.parseInt(complaint, 0));
							intent.putExtra("title", AppConfig.complaintTitle);
							startActivity(intent);
							break;
	
						case 3:// 我要咨询
							intent = new Intent();
							intent.setClass(getMainActivity(),
									ReportActivity.class);
							String consult = ((InspectInfo) cachedNews.get(2)).getCreateTime();
							intent.putExtra("item", 3);
							intent.putExtra("pageType", NumberParser.parseInt(consult, 0));
							intent.putExtra("title", AppConfig.consultTitle);
							startActivity(intent);
							break;
	
						case 4:// 最新回复
							intent = new Intent();
							intent.setClass(getMainActivity(),
									MyCaseActivity.class);
							startActivity(intent);
							break;
	
						case 5:// 我的案件
							intent = new Intent();
							intent.setClass(getMainActivity(),
									MyCaseHistroyActivity.class);
							startActivity(intent);
							break;
	
						case 6:// 积分使用
							intent = new Intent();
							intent.setClass(getMainActivity(),
									PersonInfoActivity.class);
							startActivity(intent);
							break;
	
						case 7:// 法律法规
							intent = new Intent();
							intent.setClass(getMainActivity(), LawActivity.class);
							startActivity(intent);
							break;
	
						case 8:// 周边雷达
							intent = new Intent(getMainActivity(),
									MapRadarActivity.class);
							getMainActivity().startActivity(intent);
							break;
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		new Intent().setClass(getMainActivity(), ReportActivity.class);
		v.getId();
	}

	@Override
	public void onStop() {
		cancelNewsTask();
		super.onStop();
	}

	private void cancelNewsTask() {
		// Only a RUNNING task is cancelled; a pending or finished task is left alone. cancel(true)
		// also interrupts the worker thread.
		if (newsTask != null
				&& newsTask.getStatus() == AsyncTask.Status.RUNNING) {
			newsTask.cancel(true);
			LogUtil.logVerbose(logTag, "downLoadNews取消");
		}
	}

	@Override
	public void onDestroy() {
		cancelNewsTask();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new instance is needed because an AsyncTask can run only once. A finished task is not
		// restarted, since only a cancelled one passes this check.
		if (newsTask != null && newsTask.isCancelled()) {
			newsTask = new HomeNewFragmentLoadTask(this);
			newsTask.execute();
		}
	}

}
