/*
 * Runs the signed-in user's personal screen. onCreate inflates the layout once, keeps references
 * to its views and sends every tap through one shared click listener. onResume re-reads the stored
 * user each time the screen shows and fills in the profile rows. Actions that need a signed-in
 * user (a non-empty cell phone) first open the login screen with startActivityForResult and
 * request codes 1 to 4, and onActivityResult carries on with the same action when login succeeds.
 * When a user is signed in, onResume starts background tasks that receive this fragment, and
 * onDestroy cancels the ones still held.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.BackButtonItem;
import cn.com.pelrara.publicinspect.BackButtonType;
import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.ImageLoader;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.home.HomeNewsDAO;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class InfoPersonalFragment extends BaseFragment
{
	private ViewGroup rootView;
	private RelativeLayout imageLayout;
	private RelativeLayout weixinLayout; 
	private RelativeLayout sinaWeiboLayout;  
	private RelativeLayout tencentWeiboLayout;
	private RelativeLayout sohuWeiboLayout;
	private RelativeLayout recordLayout;
	private RelativeLayout messageLayout;
	private RelativeLayout attentionLayout;
	private RelativeLayout registerLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout curCreditLayout;
	private RelativeLayout sumCreditLayout;
	private RelativeLayout exchangedCreditLayout;
	private RelativeLayout hotVerifyLayout;

	/**
	 * Reloaded from InfoPersonalRepository on every onResume and after each successful login
	 * result. A null user, or a null or empty cell phone, counts as signed out everywhere in this
	 * class.
	 */
	UserInfo user;
	TextView nameText;
	private ImageView headImage;
	private TextView telephoneText;
	private TextView weixinText;
	private TextView sinaText;
	private TextView tencentText;
	private TextView sohuText;
	private TextView curCreditText;
	private TextView sumCreditText;
	private TextView exchangedCreditText;
	TextView unreadText;
	TextView hotVerifyNum;

	private View.OnClickListener clickListener;
	/**
	 * Shared by the click handlers, and each branch that uses it first replaces it with a new
	 * Intent.
	 */
	Intent intent = new Intent();
	List<MessageBean> messages;
	/**
	 * Set in onResume from the first file name in the message cache directory, with its extension
	 * removed and dashes changed to slashes, so "a-b-c.json" becomes "a/b/c". It is empty when the
	 * directory holds no files, and it is passed to MyMessageActivity.
	 */
	String localMessageDate;
	Button rightButton;
	Button loginButton;
	LinearLayout jinbaoLayout;
	AsyncTask refreshTask;
	private AsyncTask messageLoadTask;
	private HotListLoadTask syncTask;
	cn.com.pelrara.publicinspect.home.UserInfo homeState = new cn.com.pelrara.publicinspect.home.UserInfo();

	/**
	 * Sent by openHotVerifyList as the "data" extra through a Serializable cast, so the list
	 * object it holds must be serializable or null.
	 */
	List hotVerifyList;

	/**
	 * Returns the view already built in onCreate instead of inflating a new one, and ignores the
	 * superclass result.
	 */
	@Override
	public ViewGroup onCreateView(LayoutInflater layoutInflater, ViewGroup el, Bundle savedInstanceState)
	{
		super.onCreateView(layoutInflater, el, savedInstanceState);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout is inflated with no parent because no container exists yet during onCreate.
		rootView = (ViewGroup)LayoutInflater.from(getActivity()).inflate(R.layout.infopersonalfragment, null);
		BackButtonItem btnItem = new BackButtonItem("我", null);
		getMainActivity().addBackButton(btnItem);

		imageLayout = (RelativeLayout)rootView.findViewById(R.id.infoperson_image_rlt);
		weixinLayout = (RelativeLayout)rootView.findViewById(R.id.infoperson_weixing_rlt);
		sinaWeiboLayout = (RelativeLayout)rootView.findViewById(R.id.infoperson_weibo_sina_rlt);
		tencentWeiboLayout = (RelativeLayout)rootView.findViewById(R.id.infoperson_weibo_tengxun_rlt);
		sohuWeiboLayout = (RelativeLayout)rootView.findViewById(R.id.infoperson_weibo_sohu_rlt);
		headImage = (ImageView)rootView.findViewById(R.id.img_head);
		nameText = (TextView)rootView.findViewById(R.id.infoperson_name);
		telephoneText = (TextView)rootView.findViewById(R.id.infoperson_telephone);
		weixinText = (TextView)rootView.findViewById(R.id.infoperson_item_weixin_text);
		sinaText = (TextView)rootView.findViewById(R.id.infoperson_item_weibo_sina_text);

		tencentText = (TextView)rootView.findViewById(R.id.infoperson_item_weibo_tengxun_text);
		sohuText = (TextView)rootView.findViewById(R.id.infoperson_item_weibo_sohu_text);

		rightButton = (Button)rootView.findViewById(R.id.infoperson_title_right_btn);
		loginButton = (Button)rootView.findViewById(R.id.infoperson_title_login_btn);

		curCreditLayout = (RelativeLayout)rootView.findViewById(R.id.infoperson_item_curcredit);
		sumCreditLayout = (RelativeLayout)rootView.findViewById(R.id.infoperson_item_sumcredit);
		exchangedCreditLayout = (RelativeLayout)rootView.findViewById(R.id.infoperson_item_exchangedcredit);
		// The three credit rows start hidden, and nothing in this class makes them visible again.
		curCreditLayout.setVisibility(View.GONE);
		sumCreditLayout.setVisibility(View.GONE);
		exchangedCreditLayout.setVisibility(View.GONE);

		curCreditText = (TextView)rootView.findViewById(R.id.infoperson_item_curcredit_text);
		sumCreditText = (TextView)rootView.findViewById(R.id.infoperson_item_sumcredit_text);
		exchangedCreditText = (TextView)rootView.findViewById(R.id.infoperson_item_exchangedcredit_text);

		recordLayout = (RelativeLayout)rootView.findViewById(R.id.record_content);
		messageLayout = (RelativeLayout)rootView.findViewById(R.id.msg_content);
		unreadText = (TextView)rootView.findViewById(R.id.unread);

		attentionLayout = (RelativeLayout)rootView.findViewById(R.id.attention_content);
		attentionLayout.setVisibility(View.GONE);
		registerLayout = (RelativeLayout)rootView.findViewById(R.id.register_content);
		shareLayout = (RelativeLayout)rootView.findViewById(R.id.share_content);
		jinbaoLayout = (LinearLayout)rootView.findViewById(R.id.infoperson_jinbao);
		hotVerifyLayout = (RelativeLayout)rootView.findViewById(R.id.hot_verify_Layout);
		hotVerifyNum = (TextView)rootView.findViewById(R.id.hot_verify_num);
		
		buildTitle("我", MainActivity.getBtnBack(BackButtonType.PERSONAL), rootView, R.id.infoperson_title, R.id.infoperson_back);
		clickListener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Taps on the WeChat and three Weibo rows also reach this switch, but no case
				// matches their ids, so they do nothing.
				switch (v.getId())
				{
					case R.id.infoperson_title_right_btn: //用户认证
						intent = new Intent(getMainActivity(), InfoPersonalIdentifyActivity.class);
						PageTracker.onEvent(getActivity(), "InfoPersonalIdentifyActivity");
						getMainActivity().startActivity(intent);
						break;
					case R.id.infoperson_title_login_btn: //登录
						// 唤起登录
						intent = new Intent(getMainActivity(), InfoPersonalLoginActivity.class);
						PageTracker.onEvent(getActivity(), "InfoPersonalLoginActivity");
						// Passes the login button's current caption to the login screen as its
						// title. Any failure here is swallowed, and the login screen still opens
						// without that extra.
						try
						{
							intent.putExtra("title", loginButton.getText().toString());

						}
						catch (Exception e)
						{
						}
						getMainActivity().startActivity(intent);
						break;
					case R.id.infoperson_image_rlt:
						// Signed out: request code 1 tells onActivityResult to open the detail
						// screen once login succeeds.
						if (user == null || user.getCellPhone() == null || "".equalsIgnoreCase(user.getCellPhone()))
						{
							Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
							// 唤起登录
							intent = new Intent(getMainActivity(), InfoPersonalLoginActivity.class);
							PageTracker.onEvent(getActivity(), "InfoPersonalLoginActivity");
							// Called on the fragment rather than the activity, so the result comes
							// back to this fragment's onActivityResult.
							startActivityForResult(intent, 1);
						}
						else
						{
							intent = new Intent(getMainActivity(), InfoPersonalDetailActivity.class);
							PageTracker.onEvent(getActivity(), "InfoPersonalDetailActivity");
							getMainActivity().startActivity(intent);
						}
						break;
					case R.id.record_content:
						try
						{
							// Loads the case list fragment by reflection. If the class is missing,
							// cannot be created or is not a BaseFragment, the stack trace is
							// printed and the tap has no other effect.
							getMainActivity().showFullFragment((BaseFragment) Class.forName("cn.com.pelrara.publicinspect.mycase.MycaseFragment").newInstance(), true);
						}
						catch (Exception e1)
						{
							e1.printStackTrace();
						}
						break;
					case R.id.msg_content:
						if (user == null || user.getCellPhone() == null || "".equalsIgnoreCase(user.getCellPhone()))
						{
							Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
							// 唤起登录
							intent = new Intent(getMainActivity(), InfoPersonalLoginActivity.class);
							PageTracker.onEvent(getActivity(), "InfoPersonalLoginActivity");
							startActivityForResult(intent, 2);
						}
						else
						{
							intent = new Intent(getMainActivity(), MyMessageActivity.class);
							intent.putExtra("localMessageDate", localMessageDate);
							intent.putExtra("list", (Serializable)messages);
							PageTracker.onEvent(getActivity(), "MyMessageActivity");
							getMainActivity().startActivity(intent);
						}
						break;
					case R.id.register_content:
						if (user == null || user.getCellPhone() == null || "".equalsIgnoreCase(user.getCellPhone()))
						{
							Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
							// 唤起登录
							intent = new Intent(getMainActivity(), InfoPersonalLoginActivity.class);
							PageTracker.onEvent(getActivity(), "InfoPersonalLoginActivity");
							startActivityForResult(intent, 3);
						}
						else
						{
							// When a user is signed in, this row logs out instead of opening
							// login.
							logout();
						}
						break;
					case R.id.share_content:

						Intent it = new Intent();
						it.setAction(Intent.ACTION_SEND);
						// The shared text ends with a download link built from the configured
						// server URL.
						it.putExtra(Intent.EXTRA_TEXT,
								"分享一款集爆料、生活、服务于一体的app-市民通，下载地址为：" + AppConfig.getServerUrl()
										+ "/update/publicinspect/PublicInspect.apk");
						it.setType("text/plain");
						PageTracker.onEvent(getActivity(), "ActionSend");
						startActivity(it);
						break;
					case R.id.hot_verify_Layout:
						if (user == null || user.getCellPhone() == null || "".equalsIgnoreCase(user.getCellPhone()))
						{
							Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
							// 唤起登录
							intent = new Intent(getMainActivity(), InfoPersonalLoginActivity.class);
							PageTracker.onEvent(getActivity(), "InfoPersonalLoginActivity");
							startActivityForResult(intent, 4);
						}
						else
						{
							openHotVerifyList();
						}
						break;
				}
			}

		};
		imageLayout.setOnClickListener(clickListener);
		recordLayout.setOnClickListener(clickListener);
		messageLayout.setOnClickListener(clickListener);
		registerLayout.setOnClickListener(clickListener);
		weixinLayout.setOnClickListener(clickListener);
		sinaWeiboLayout.setOnClickListener(clickListener);
		tencentWeiboLayout.setOnClickListener(clickListener);
		sohuWeiboLayout.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		shareLayout.setOnClickListener(clickListener);
		hotVerifyLayout.setOnClickListener(clickListener);
	}

	@Override
	public void onDestroy()
	{
		// cancel(true) lets the running background work be interrupted. The refresh, message and
		// hot list tasks are all handled here.
		if (refreshTask != null && !refreshTask.isCancelled())
		{
			refreshTask.cancel(true);
			refreshTask = null;
		}
		if (messageLoadTask != null && !messageLoadTask.isCancelled())
		{
			messageLoadTask.cancel(true);
			messageLoadTask = null;
		}
		if (syncTask != null && !syncTask.isCancelled())
		{
			syncTask.cancel(true);
			syncTask = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		PageTracker.onPageStart("InfoPersonalFragment");
		//动画效果
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		// Fades the whole screen in from transparent to opaque over 500 ms each time it resumes.
		anim.setDuration(500);             //设置动画持续时间
		anim.setInterpolator(new DecelerateInterpolator());
		//常用方法 还有setFillAfter(boolean)    setRepeatCount(int)  setRepeatMode(int)
		rootView.startAnimation(anim);
		InfoPersonalRepository infoPersonalRepository = new InfoPersonalRepository();
		user = infoPersonalRepository.loadUserInfo();
		// A group id of 0 hides both the jinbao and hot-verify rows. Any other id shows only the
		// hot-verify row; jinbao is never made visible here.
		if (user == null || user.getGegeQunId() == 0)
		{
			jinbaoLayout.setVisibility(View.GONE);
			hotVerifyLayout.setVisibility(View.GONE);
		}
		else
			hotVerifyLayout.setVisibility(View.VISIBLE);

		// The four binding texts are cleared first, and every path below then writes each of them
		// again.
		weixinText.setText("");
		sinaText.setText("");
		tencentText.setText("");
		sohuText.setText("");

		if (user == null)
		{
			nameText.setText("未填写");
			telephoneText.setText("未填写");
			weixinText.setText("未绑定");
			sinaText.setText("未绑定");
			tencentText.setText("未绑定");
			sohuText.setText("未绑定");
		}
		else
		{
			// "".equals(null) is false, so a null name still reaches the null check and shows the
			// placeholder text.
			if (!"".equals(user.getPersonName()) && user.getPersonName() != null)
				nameText.setText(user.getPersonName());
			else
				nameText.setText("未填写");
			if (!"".equals(user.getCellPhone()) && user.getCellPhone() != null)
			{
				telephoneText.setText(user.getCellPhone());
				// 如果头像存在，则读取，否则从网上下载。
				File file = new File(AppPath.CACHE_HEADIMAGE + user.getCellPhone() + ".jpg");
				if (file.exists())
				{
					Bitmap bitmap = BitmapFactory.decodeFile(AppPath.CACHE_HEADIMAGE + user.getCellPhone() + ".jpg");
					headImage.setImageBitmap(bitmap);
				}
				else
				{
					if (user.getHeadImagePath() != null && !user.getHeadImagePath().equals(""))
					{
						final String headImageurl = user.getHeadImagePath();
						// On a cache miss, the stored path is resolved through
						// HomeNewsDAO.getMediaUrl and given to the loader along with the same
						// cache path checked above.
						ImageLoader.getInstance().displayImageIndexed(headImage,R.drawable.pic_loading_mini, HomeNewsDAO.getMediaUrl(headImageurl), AppPath.CACHE_HEADIMAGE + user.getCellPhone() + ".jpg", R.drawable.img_head);
					}
					else
					{
						// With no avatar path, the default head image is set as the background,
						// and any bitmap set earlier stays in place.
						headImage.setBackgroundResource(R.drawable.img_head);
					}
				}
			}
			else
				telephoneText.setText("未填写");
			// The four binding rows show the home phone, nickname, address and company fields, in
			// that order.
			if (!"".equals(user.getHomePhone()) && user.getHomePhone() != null)
				weixinText.setText(user.getHomePhone());
			else
				weixinText.setText("未绑定");
			if (!"".equals(user.getNickname()) && user.getNickname() != null)
				sinaText.setText(user.getNickname());
			else
				sinaText.setText("未绑定");
			if (!"".equals(user.getAddress()) && user.getAddress() != null)
				tencentText.setText(user.getAddress());
			else
				tencentText.setText("未绑定");
			if (!"".equals(user.getCompany()) && user.getCompany() != null)
				sohuText.setText(user.getCompany());
			else
				sohuText.setText("未绑定");
		}

		// Only the signed-out case changes the caption; a signed-in user keeps whatever caption
		// the button already has.
		if (user == null || user.getCellPhone() == null || "".equalsIgnoreCase(user.getCellPhone()))
			loginButton.setText("登录");

		// Only refreshTask is cancelled before the restart. The message and hot list task
		// references are replaced further down without being cancelled.
		if (refreshTask != null && !refreshTask.isCancelled())
		{
			refreshTask.cancel(true);
			refreshTask = null;
		}
		user = new InfoPersonalRepository().loadUserInfo();
		if (user == null || user.getCellPhone() == null || user.getCellPhone().equals(""))
		{
			loginButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
		}
		else
		{
			// 登陆成功，加载消息
			messages = MessageCacheUtil.loadMessages();
			File file = new File(AppPath.CACHE_MYMESSAGE.toString());
			// listFiles returns null when the path is not a readable directory, and the order of
			// its results is not defined, so which file counts as "first" can vary.
			File[] files = file.listFiles();
			if (files != null && files.length > 0)
			{
				localMessageDate = files[0].getName();

				if (localMessageDate != null && !"".equals(localMessageDate) && localMessageDate.lastIndexOf(".") >= 0)
				{
					localMessageDate = localMessageDate.substring(0, localMessageDate.lastIndexOf("."));
				}
			
				// getName never returns null, so localMessageDate is non-null at this point even
				// when the name has no dot.
				localMessageDate = localMessageDate.replace("-", "/");
			}
			else
				localMessageDate = "";

			messageLoadTask = new LoadMessageListTask(this);
			messageLoadTask.execute();

			// The task is always created but only run for group id 1. Its last three arguments are
			// the district, street and community ids turned into strings, for example 12, 3 and 45
			// become "12", "3" and "45".
			syncTask = new HotListLoadTask(new InfoListQueryHandler(this));			
			if (user.getGegeQunId() == 1)
				syncTask.execute("", "", "", "", "", user.getDistrictId() + "", user.getStreetId() + "", user.getCommunityId() + "");

			// 开始加载数据
			refreshTask = new LoadUserInfoTask(this);
			// Each of the three tasks receives this fragment, which lets them update its views and
			// fields when they finish.
			refreshTask.execute();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		PageTracker.onPageEnd("InfoPersonalFragment");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Cancelled or failed logins are ignored. The user is reloaded before the switch so that
		// logout and the later screens see the account that just signed in.
		if (resultCode == Activity.RESULT_OK)
		{
			user = new InfoPersonalRepository().loadUserInfo();
			switch (requestCode)
			{
				case 1:
					Intent detailIntent = new Intent(getMainActivity(), InfoPersonalDetailActivity.class);
					PageTracker.onEvent(getActivity(), "InfoPersonalDetailActivity");
					getMainActivity().startActivity(detailIntent);
					break;
				case 2:
					Intent messageIntent = new Intent(getMainActivity(), MyMessageActivity.class);
					// Passes the message fields as the most recent onResume left them.
					messageIntent.putExtra("localMessageDate", localMessageDate);
					messageIntent.putExtra("list", (Serializable)messages);
					PageTracker.onEvent(getActivity(), "MyMessageActivity");
					getMainActivity().startActivity(messageIntent);
					break;
				case 3:
					//注销
					logout();
					break;
				case 4:
					openHotVerifyList();
					break;
			}
		}
	}

	/**
	 * Starts SignInTask with the current phone number. Unlike the click handlers, this check
	 * rejects only a null phone, not an empty one.
	 */
	final void logout()
	{
		if (user != null && user.getCellPhone() != null)
		{
            SignInTask task = new SignInTask(this, getActivity(),user.getCellPhone());
            task.execute();
		}
		else
		{
			Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
		}
	}

	final void openHotVerifyList()
	{
		// This local intent hides the shared intent field, so opening the list leaves that field
		// unchanged.
		Intent intent = new Intent(getMainActivity(), HotVerifyListActivity.class);
		PageTracker.onEvent(getActivity(), "HotVerifyListActivity");
		intent.putExtra("data", (Serializable)hotVerifyList);
		getMainActivity().startActivity(intent);
	}
}
