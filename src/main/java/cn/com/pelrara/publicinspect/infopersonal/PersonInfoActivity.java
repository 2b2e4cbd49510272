/*
 * Personal information screen showing the user's credit totals, name, phone and linked account
 * fields. onCreate finds the views, shows the credit section only when the personal tab offers a
 * markconvert function, and sets up the title and back button. Each onResume fades the page in and
 * reloads the profile from InfoPersonalRepository. It resets every field, fills each with the
 * stored value or a placeholder, and then starts a new LoadPersonInfoTask after cancelling any
 * earlier one. onDestroy cancels the last task.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.ActionItem;
import cn.com.pelrara.publicinspect.BackButtonType;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;

import java.util.List;

public class PersonInfoActivity extends Activity {
	private ViewGroup rootView;
	private RelativeLayout exchangeLayout;
	private RelativeLayout weixinLayout;
	private RelativeLayout sinaLayout;
	private RelativeLayout tencentLayout;
	private RelativeLayout sohuLayout;
	private RelativeLayout historyLayout;
	private TextView bindText;
	private TextView weiboSinaText;
	private TextView weiboTencentText;
	private TextView weiboSohuText;
	private Button exchangeButton;
	private RelativeLayout bindLayout;
	private TextView nameText;
	private TextView idText;
	
	private RelativeLayout realNameLayout;
	private RelativeLayout signLayout;
	TextView exchangeCreditText, creditText, scoreText;
	private View creditContentView;
	cn.com.pelrara.publicinspect.home.UserInfo homeHelper = new cn.com.pelrara.publicinspect.home.UserInfo();
	private Intent intent = new Intent();

	UserInfo userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.infopersonalfragment, null);
		this.setContentView(rootView);
		weixinLayout = (RelativeLayout) rootView
				.findViewById(R.id.infoperson_weixing_rlt);
		sinaLayout = (RelativeLayout) rootView
				.findViewById(R.id.infoperson_weibo_sina_rlt);
		tencentLayout = (RelativeLayout) rootView
				.findViewById(R.id.infoperson_weibo_tengxun_rlt);
		sohuLayout = (RelativeLayout) rootView
				.findViewById(R.id.infoperson_weibo_sohu_rlt);
		bindText = (TextView) rootView
				.findViewById(R.id.infoperson_item_updatebindphone_text);
		weiboSinaText = (TextView) rootView
				.findViewById(R.id.infoperson_item_weibo_sina_text);
		weiboTencentText = (TextView) rootView
				.findViewById(R.id.infoperson_item_weibo_tengxun_text);
		weiboSohuText = (TextView) rootView
				.findViewById(R.id.infoperson_item_weibo_sohu_text);
		exchangeButton = (Button) rootView
				.findViewById(R.id.infoperson_title_right_btn);
		creditContentView = (View) rootView
				.findViewById(R.id.credit_content);
		exchangeLayout = (RelativeLayout) rootView.findViewById(R.id.infoperson_item_curcredit);
		historyLayout = (RelativeLayout) rootView.findViewById(R.id.infoperson_item_sumcredit);
		bindLayout = (RelativeLayout) rootView.findViewById(R.id.infoperson_item_updatebindphone);
		realNameLayout = (RelativeLayout) rootView.findViewById(R.id.infoperson_name_rlt);
		signLayout = (RelativeLayout) rootView.findViewById(R.id.register_content);
		nameText = (TextView) rootView.findViewById(R.id.infoperson_item_name_text);
		idText = (TextView) rootView.findViewById(R.id.infoperson_item_telphone_text);
		exchangeCreditText = (TextView) rootView.findViewById(R.id.infoperson_item_curcredit_text);
		creditText = (TextView) rootView.findViewById(R.id.infoperson_item_sumcredit_text);
		scoreText = (TextView) rootView.findViewById(R.id.infoperson_item_exchangedcredit_text);
		// Gets the personal tab from MainActivity.tabItems through getBtnPos(PERSONAL) and scans
		// its functions; the first one whose layout name equals markconvert, ignoring case,
		// enables the credit section.
		List list = ((BackButtonType) MainActivity.tabItems.get(MainActivity
				.getBtnPos(BackButtonType.PERSONAL))).getFuncs();
		// 子功能中包含积分兑换时才显示积分区域
		boolean isShowC = false;
		if(list != null && list.size() >0)
		{
			for(int i=0; i< list.size(); i++)
			{
				ActionItem ai = (ActionItem) list.get(i);
				if(ai.getLayoutName().equalsIgnoreCase("markconvert"))
				{
					isShowC = true;
					break;
				}
			}
		}
		if(isShowC){
			creditContentView.setVisibility(View.VISIBLE);
		}else{
			creditContentView.setVisibility(View.GONE);
		}
		// The current and total credit rows stay hidden whatever isShowC is; only the surrounding
		// credit section follows it.
		exchangeLayout.setVisibility(View.GONE);
		historyLayout.setVisibility(View.GONE);
		// 标题布局初始化
		TextView title = (TextView) rootView
				.findViewById(R.id.infoperson_title);
		Button backButton = (Button) rootView
				.findViewById(R.id.infoperson_back);
		title.setText("积分使用");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// All clickable rows and the exchange button share this single listener instance.
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.getId();
			}
		};

		exchangeLayout.setOnClickListener(clickListener);
		historyLayout.setOnClickListener(clickListener);
		weixinLayout.setOnClickListener(clickListener);
		sinaLayout.setOnClickListener(clickListener);
		tencentLayout.setOnClickListener(clickListener);
		sohuLayout.setOnClickListener(clickListener);
		exchangeButton.setOnClickListener(clickListener);
		bindLayout.setOnClickListener(clickListener);
		
		realNameLayout.setOnClickListener(clickListener);
		signLayout.setOnClickListener(clickListener);
		

	}

	/**
	 * At most one load task is kept: onResume cancels the previous one before starting another,
	 * and onDestroy cancels the last.
	 */
	AsyncTask loadTask;

	@Override
	public void onDestroy() {
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd("PersonInfoActivity");
		PageTracker.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart("PersonInfoActivity");
		PageTracker.onResume(this);		
		// The page fades from transparent to opaque over 500 ms with deceleration on every resume,
		// not only the first.
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(500);
		animation.setInterpolator(new DecelerateInterpolator());
		rootView.startAnimation(animation);
		InfoPersonalRepository ipr = new InfoPersonalRepository();
		userInfo = ipr.loadUserInfo();

		exchangeButton.setText("积分兑换");

		// Every field is reset before filling, so values from an earlier resume do not remain when
		// the reloaded profile lacks them.
		exchangeCreditText.setText("0");
		creditText.setText("0");
		scoreText.setText("0");
		nameText.setText("");
		idText.setText("");
		bindText.setText("");
		weiboSinaText.setText("");
		weiboTencentText.setText("");
		weiboSohuText.setText("");

		// With no stored profile, every text field shows a not-filled or not-bound placeholder and
		// the credit counts stay at 0.
		if (userInfo == null) {
			nameText.setText("未填写");
			idText.setText("未填写");
			bindText.setText("未绑定");
			weiboSinaText.setText("未绑定");
			weiboTencentText.setText("未绑定");
			weiboSohuText.setText("未绑定");
		} else {
			// Each credit count is written only when positive; zero or negative values leave the 0
			// set above. Total credit goes to creditText, current credit to exchangeCreditText,
			// and exchanged credit to scoreText.
			if (userInfo.getMark() > 0) {
				creditText.setText(userInfo.getMark() + "");
			}
			if (userInfo.getCurMark() > 0) {
				exchangeCreditText.setText(userInfo.getCurMark() + "");
			}
			if (userInfo.getExcMark() > 0) {
				scoreText.setText(userInfo.getExcMark() + "");
			}
			// A missing name, or a missing cell phone below, also resets all three credit counts
			// to 0, even if they were set just above. For example, a mark of 30 with an empty
			// phone still shows 0.
			if (!"".equals(userInfo.getPersonName())
					&& userInfo.getPersonName() != null) {
				nameText.setText(userInfo.getPersonName());
			} else {
				nameText.setText("未填写");
				exchangeCreditText.setText("0");
				creditText.setText("0");
				scoreText.setText("0");
			}

			if (!"".equals(userInfo.getCellPhone())
					&& userInfo.getCellPhone() != null) {
				idText.setText(userInfo.getCellPhone());
			} else {
				idText.setText("未填写");
				exchangeCreditText.setText("0");
				creditText.setText("0");
				scoreText.setText("0");
			}

			// The home phone fills the bind row, and the placeholder is shown when it is empty or
			// null.
			if (!"".equals(userInfo.getHomePhone())
					&& userInfo.getHomePhone() != null) {
				bindText.setText(userInfo.getHomePhone());
			} else {
				bindText.setText("未绑定");
			}

			// The nickname fills the Sina row, the address fills the Tencent row and the company
			// fills the Sohu row, each with the not-bound placeholder when empty or null.
			if (!"".equals(userInfo.getNickname())
					&& userInfo.getNickname() != null) {
				weiboSinaText.setText(userInfo.getNickname());
			} else {
				weiboSinaText.setText("未绑定");
			}

			if (!"".equals(userInfo.getAddress())
					&& userInfo.getAddress() != null) {
				weiboTencentText.setText(userInfo.getAddress());
			} else {
				weiboTencentText.setText("未绑定");
			}

			if (!"".equals(userInfo.getCompany())
					&& userInfo.getCompany() != null) {
				weiboSohuText.setText(userInfo.getCompany());
			} else {
				weiboSohuText.setText("未绑定");
			}
		}
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		// Started only after the fields have been filled from the cached profile.
		loadTask = new LoadPersonInfoTask(this);
		loadTask.execute();

	}

	private View.OnClickListener clickListener;
}
