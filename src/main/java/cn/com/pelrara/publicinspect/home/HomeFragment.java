/*
 * Builds the app's home screen. onCreate inflates the layout once, wires each panel to a small
 * listener class that keeps a reference back to this fragment, fills an eight-cell shortcut grid
 * and starts HomeFragmentLoadTask, whose run follows the fragment's start, stop and destroy.
 * Clicks from the grid, the advert control and the panels open other activities. Clicks that need
 * a logged-in user start login with a request code, and onActivityResult uses that code to pick
 * where to go after login. loginInfo is reloaded on every resume and read by the click handlers,
 * and surveyList and newsItems are read when intents are built.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.BackButtonItem;
import cn.com.pelrara.publicinspect.BackButtonType;
import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.InspectInfo;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.ReportLabels;
import cn.com.pelrara.publicinspect.gegequn.GeGeQunListActivity;
import cn.com.pelrara.publicinspect.generalsearch.MapActivity;
import cn.com.pelrara.publicinspect.generalsearch.NearBySearchActivity;
import cn.com.pelrara.publicinspect.generalsearch.SearchItem;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalLoginActivity;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.report.ReportActivity;
import cn.com.pelrara.publicinspect.service.ParkListActivity;
import cn.com.pelrara.publicinspect.service.WeatherActivity;
import cn.com.pelrara.publicinspect.survey.MySurVeyActivity;
import cn.com.pelrara.publicinspect.survey.Survey;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.vote.VoteActivity;
import cn.com.pelrara.publicinspect.widget.AdvertControl;
import cn.com.pelrara.publicinspect.widget.FusionCharts.FusionCharts;
import cn.com.pelrara.publicinspect.widget.FusionCharts.XmlNodeHolder;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;
import cn.com.pelrara.publicinspect.widget.UserClickListener;
import cn.com.pelrara.publicinspect.widget.XGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener,UserClickListener
{
	private static String logTag = "[HomeFragment]";
	private ViewGroup rootView = null;
	ArrayList topicList = new ArrayList();

	ArrayList<String> viewTexts = new ArrayList<String>();

	ArrayList<View> headViews = new ArrayList<View>();

	/**
	 * Holds HomeNews entries; OnUserClick matches a clicked view's id against their ids.
	 */
	ArrayList newsItems = new ArrayList();
	/**
	 * Slots for up to 33 charts; onPause skips null slots, so a slot may stay empty.
	 */
	private FusionCharts[] chartViews = new FusionCharts[33];
	private View[] panelViews = new View[4];
	/**
	 * Stays null until assigned; each reader here and in SurveyClickListener checks for null and
	 * for emptiness before using it.
	 */
	List surveyList = null;

	private RelativeLayout	financeUpLayout, financeDownLayout;
	private RelativeLayout newsLayout;
	private RelativeLayout surveyLayout;
	private RelativeLayout guideLayout;
	private RelativeLayout moreLayout;
	private FrameLayout newsWeatherLayout;
	public static int retryCount = 0;
	public static int loadState = 0;
	TextView newsFailText;
	ProgressBarWithText newsProgressBar;// 新闻的加载状态progress
	AdvertControl advertControl;
	HomeFragmentLoadTask newsTask;
	private List serviceList;
	/**
	 * Reloaded from InfoPersonalRepository in every onResume. The login checks in OnUserClick,
	 * onClick and SurveyClickListener read its cell phone, so those checks rely on at least one
	 * resume having run.
	 */
	UserInfo loginInfo;

	private ViewGroup contentLayout;

	/**
	 * Parallel to gridLabels. setupReportGrid loops over gridLabels.length and indexes this array,
	 * so it must be at least as long. Both arrays must keep the order that onClick's cases 0 to 7
	 * expect.
	 */
	private int[] gridIconIds = new int[]{R.drawable.home_btn_cg, R.drawable.home_btn_map,R.drawable.home_btn_toilet,
			R.drawable.home_btn_park, R.drawable.home_btn_grid, 
			R.drawable.home_btn_community, R.drawable.home_btn_sort, R.drawable.home_btn_tq};
			
	private String[] gridLabels = new String[]{"有奖爆料", "地图导航", "找公厕", "找停车场", "格格群", "互动社区", "积分兑换", "天气服务"};

	private XGridView reportGrid;
	List gridItems;
	XGridViewAdapter gridAdapter;
	private TextView city_text;
	private TextView titleText;
	private View back_btn_home;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
				R.layout.home, null);
		getMainActivity().addBackButton(new BackButtonItem("首页", null));
		serviceList = ((BackButtonType) MainActivity.tabItems
				.get(MainActivity.getBtnPos(BackButtonType.HOME))).getItemList();

		// Static list taken from MainActivity.extraMap under key "0". It may be null, which the
		// loop in onClick's case 0 allows for.
		sharedHomeItems = (ArrayList) MainActivity.extraMap.get("0");
		// A failure while finding or setting up views is only logged. onCreate then goes on to
		// build the grid and start the load task.
		try
		{

			contentLayout = (ViewGroup) rootView.findViewById(R.id.home_content);
			
			
			moreLayout = (RelativeLayout) rootView.findViewById(R.id.rl_morebm);
			moreLayout.setOnClickListener(new ServicePointsClickListener(this));
			

			newsLayout = (RelativeLayout) rootView.findViewById(R.id.home_news);
			newsLayout.setOnClickListener(new NewsClickListener(this));


			surveyLayout = (RelativeLayout) rootView.findViewById(R.id.home_survey);
			surveyLayout.setOnClickListener(new SurveyClickListener(this));


			guideLayout = (RelativeLayout) rootView.findViewById(R.id.home_guide);
			guideLayout.setOnClickListener(new GuideClickListener(this));


			financeUpLayout = (RelativeLayout) rootView.findViewById(R.id.home_finance_right_up);
			financeUpLayout.setOnClickListener(new FinanceServiceClickListener(this));


			financeDownLayout = (RelativeLayout) rootView.findViewById(R.id.home_finance_right_down);
			financeDownLayout.setOnClickListener(new EnvironmentClickListener(this));

			advertControl = (AdvertControl) rootView.findViewById(R.id.home_advert);
			newsProgressBar = (ProgressBarWithText) rootView.findViewById(R.id.news_data_overtimepross);
			newsFailText = (TextView) rootView.findViewById(R.id.news_load_data_fail);
			reportGrid = (XGridView) rootView.findViewById(R.id.home_report_xgView);
			FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
			layout.rightMargin = (int) (PublicInspectApp.dpToPx(10.0F) - 4);
			layout.topMargin = (int) (PublicInspectApp.dpToPx(10.0F) - 4);
			layout.gravity = Gravity.RIGHT;
			newsWeatherLayout = (FrameLayout) rootView.findViewById(R.id.home_head_newsandweather);
			// The header height is the screen width divided by the scale factor. For example, 1080
			// px with a factor of 2.0 gives a 540 px header.
			newsWeatherLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (PublicInspectApp.getScreenWidth() / PublicInspectApp.getScaleFactor())));// 设置头部布局的比例

			back_btn_home = (View) rootView.findViewById(R.id.btn_back_home);
			city_text = (TextView) rootView.findViewById(R.id.home_city_text);
			city_text.setText(AppConfig.getLocateCityCode());
			back_btn_home.setClickable(false);
			// The home page is the root, so its back button is hidden and does not respond to
			// clicks.
			back_btn_home.setVisibility(View.GONE);
			
			advertControl.setFootViewHeight(35);// 通告栏默认条高度
			// The height is worked out in dp: the screen width in dp, divided by the scale factor,
			// minus 10. For example, 360 dp with a factor of 2.0 gives 180 − 10 = 170.
			advertControl.setViewHeight((int) (PublicInspectApp.pxToDp(PublicInspectApp.getScreenWidth()) / PublicInspectApp.getScaleFactor()) - 10);
			advertControl.setPointSize(5);// 广告指示器的大小
			advertControl.setTopSource(PublicInspectApp.getInstance().getResources().getDrawable(R.drawable.headtopic));
			advertControl.setInterTime(4000);

		}
		catch (Exception exp)
		{
			LogUtil.logErrorWithException("[initViews]", exp.getMessage(), exp);
		}
		setupReportGrid();
		// Started here, and again in onStart if onStop cancelled it. It is cancelled in onStop and onDestroy.
		newsTask = new HomeFragmentLoadTask(HomeFragment.this);
		newsTask.execute();
		// The advert control gets this fragment as its click listener, so taps on its views arrive
		// in OnUserClick.
		advertControl.setOnUserClickListener(this);
		advertControl.setViewTexts(viewTexts);
		advertControl.setHeadViews(headViews);
		titleText = (TextView) rootView.findViewById(R.id.home_title_lefttextview);
		titleText.setText("欢迎使用智慧荆门e点通");
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Receives clicks from the advert control. A positive view id is treated as a news id: the
	 * HomeNews in newsItems with that id is attached as newsid. The loop does not break, so with
	 * duplicate ids the last match wins. NewsDetailActivity opens even when nothing matches. An id
	 * of -1 starts the survey flow, using the same login check as SurveyClickListener but request
	 * code 1. Any other id, including 0, does nothing.
	 */
	@Override
	public void OnUserClick(View view)
	{
		int resid = view.getId();
		if (resid > 0)
		{
			Intent intent = new Intent(getMainActivity(), NewsDetailActivity.class);

			for (int i = 0; i < newsItems.size(); i++)
			{
				if (resid == ((HomeNews) newsItems.get(i)).getId())
				{
					intent.putExtra("newsid", (Serializable) newsItems.get(i));
				}
			}

			PageTracker.onEvent(getActivity(), "NewsDetailActivity");
			getMainActivity().startActivity(intent);

		}
		else if (resid == -1)
		{
			if (loginInfo.getCellPhone() != null&& !"".equalsIgnoreCase(loginInfo.getCellPhone()))
			{
				Intent vote = new Intent();
				vote.setClass(getMainActivity(), MySurVeyActivity.class);
				if (surveyList != null && surveyList.size() > 0)
				{
					vote.putExtra("surveyList", (Serializable) surveyList);
				}

				PageTracker.onEvent(getActivity(), "MySurVeyActivity");
				getMainActivity().startActivity(vote);
			}
			else
			{
				Toast.makeText(getMainActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getMainActivity(), InfoPersonalLoginActivity.class);
				PageTracker.onEvent(getActivity(), "InfoPersonalLoginActivity");
				startActivityForResult(intent, 1);
			}
		}

	}
	/**
	 * Acts only when resultCode is RESULT_OK (-1). The request code tells which click started the
	 * login. Code 1, from the advert control's survey entry, opens VoteActivity with the first
	 * survey's id when one exists. Code 2, from SurveyClickListener, opens MySurVeyActivity. Code
	 * 3, from the 格格群 grid cell, opens GeGeQunListActivity. Any other code is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == -1)
		{
			switch (requestCode)
			{
				case 1:
					Intent voteIntent = new Intent(getMainActivity(),VoteActivity.class);
					if(surveyList != null && surveyList.size() > 0 )
					{
						voteIntent.putExtra("surveyID", ((Survey)surveyList.get(0)).getSurveyId());
					}					
					PageTracker.onEvent(getActivity(), "VoteActivity");
					getMainActivity().startActivity(voteIntent);
					break;
				case 2:
					Intent vote = new Intent();
					vote.setClass(getMainActivity(), MySurVeyActivity.class);
					if (surveyList != null && surveyList.size() > 0)
					{
						vote.putExtra("surveyList", (Serializable) surveyList);
					}

					PageTracker.onEvent(getActivity(), "MySurVeyActivity");
					getMainActivity().startActivity(vote);
					break;

				case 3:
					Intent intent = new Intent();
					intent.setClass(getMainActivity(), GeGeQunListActivity.class);

					PageTracker.onEvent(getActivity(), "GeGeQunListActivity");
					getMainActivity().startActivity(intent);
					break;
			}
		}
	}
	/**
	 * Creates one HotItemState per label, storing the icon resource through setLevel and the
	 * position through setSelectedIndex. It then binds the items through an XGridViewAdapter that
	 * also receives this fragment.
	 */
	private void setupReportGrid()
	{

		gridItems = new ArrayList();
		for (int i = 0; i < gridLabels.length; i++)
		{
			HotItemState curItem = new HotItemState();
			curItem.setLevel(gridIconIds[i]);
			curItem.setText(gridLabels[i]);
			curItem.setSelectedIndex(i);
			gridItems.add(curItem);
		}
		gridAdapter = new XGridViewAdapter(this, gridItems);
		reportGrid.setAdapter(gridAdapter);
		gridAdapter.notifyDataSetChanged();
	}
	/**
	 * Every path except a 格格群 click without login ends in startActivity. An id outside 0–7 matches
	 * no case, so it opens ReportActivity with no extras.
	 */
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(getMainActivity(), ReportActivity.class);
		// The cell's id is its position in gridLabels.
		switch (v.getId())
		{
			case 0:// 有奖爆料: the extras of ReportHomeActivity's 爆料 sheet, whose item is the first configured home item of type "1"
				// Stays 1 when the list is null or has no item of type "1". A matching item's
				// createTime is parsed instead, with 0 passed to NumberParser as the fallback.
				int item = 1;
				for (int i = 0; sharedHomeItems != null && i < sharedHomeItems.size(); i++)
					if (((InspectInfo) sharedHomeItems.get(i)).getType().equals("1"))
					{
						item = NumberParser.parseInt(((InspectInfo) sharedHomeItems.get(i)).getCreateTime(), 0);
						break;
					}
				intent.putExtra("title", ReportLabels.reportType1);
				intent.putExtra("hint", ReportLabels.reportHint1);
				intent.putExtra("pageType", 1);
				intent.putExtra("item", item);
				break;
			case 1:
				intent.setClass(getMainActivity(), MapActivity.class);
				break;
			case 2:
				SearchItem toilet = new SearchItem();
				toilet.setType("CG_CESUO");
				toilet.setText("公厕");
				// Same pattern as ServicePointsClickListener, but with the public-toilet search
				// type CG_CESUO.
				intent.setClass(getMainActivity(), NearBySearchActivity.class).putExtra("key", toilet);
				break;
			case 3:
				intent.setClass(getMainActivity(), ParkListActivity.class);
				break;
			case 4:// 格格群: after the login when needed (onActivityResult, request code 3)
				// A null or empty cell phone counts as logged out. The return skips the
				// startActivity that ends this method.
				if (loginInfo.getCellPhone() == null || "".equals(loginInfo.getCellPhone()))
				{
					Toast.makeText(getMainActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
					startActivityForResult(new Intent(getMainActivity(), InfoPersonalLoginActivity.class), 3);
					return;
				}
				intent.setClass(getMainActivity(), GeGeQunListActivity.class);
				break;
			case 5:
				intent.setClass(getMainActivity(), NewsMainTypeListActivity.class);
				intent.putExtra("mainTypeID", ReportType.COMMUNITY_SERVICE);
				intent.putExtra("titleName", "互动社区");
				break;
			case 6:
				intent.setClass(getMainActivity(), CreditCensusActivity.class);
				break;
			case 7:
				intent.setClass(getMainActivity(), WeatherActivity.class);
				break;
		}
		getMainActivity().startActivity(intent);

	}
	public void setListContent()
	{

	}
	public static ArrayList sharedHomeItems;
	/**
	 * Sets the chart's baseFontSize attribute from a string resource and returns the same holder,
	 * so calls can be chained.
	 */
	public XmlNodeHolder setStyle(XmlNodeHolder cNodeHolder)
	{
		cNodeHolder.setAttribute("baseFontSize", getResources().getString(R.string.home_chart_textview));
		return cNodeHolder;
	}
	@Override
	public void onStart()
	{
		super.onStart();
		// Restarts the load only if the earlier task was cancelled. A task that finished normally
		// is not rerun when the fragment starts again.
		if (newsTask != null && newsTask.isCancelled())
		{
			newsTask = new HomeFragmentLoadTask(HomeFragment.this);
			newsTask.execute();
		}
	}
	@Override
	public void onStop()
	{
		// The task is cancelled before super.onStop so no work continues while the fragment is
		// stopped.
		cancelNewsTask();
		super.onStop();
	}
	/**
	 * Cancels only a task in the RUNNING state, interrupting its thread if needed. A finished task
	 * is left alone, so isCancelled stays false and onStart will not restart it.
	 */
	private void cancelNewsTask(){
		if (newsTask != null
				&& newsTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			newsTask.cancel(true);
			LogUtil.logVerbose(logTag, "downLoadNews取消");
		}
	}
	@Override
	public void onDestroy()
	{
		cancelNewsTask();
		super.onDestroy();
	}
	@Override
	public void onPause()
	{
		super.onPause();
		PageTracker.onPageEnd("HomeFragment");
		// Pauses every chart that has been placed in a slot, so charts do not keep running while
		// the fragment is paused.
		for (int i = 0; i < chartViews.length; i++)
		{
			if (chartViews[i] != null)
			{
				chartViews[i].onPause();
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		PageTracker.onPageStart("HomeFragment");

		InfoPersonalRepository userRepository = new InfoPersonalRepository();
		// Reloaded on each resume so a login done in another activity is seen on return.
		loginInfo = userRepository.loadUserInfo();


	}

	//刷新提醒消息数量
	public void refreshMsgList()
	{
		((HotItemState)gridItems.get(5)).markClicked();
	}
}
