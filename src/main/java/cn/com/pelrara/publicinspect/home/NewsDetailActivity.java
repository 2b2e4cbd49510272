/*
 * Shows one news item passed in through the launching Intent and handles the like, participate,
 * reply and read-count actions on it. onCreate reads the category ids from the Intent to choose
 * which views appear. It then fills the title, time, image, body and reply from the serialized
 * HomeNews, and body text of TYPE_B items goes through highlightSections. When
 * AppConfig.isMapOpened() is true, likes and read counts are kept through HomeNewsDAO; otherwise
 * they are sent with NewsActionTask instances, which onDestroy cancels. The back button and the
 * back key both end through returnResult, which hands the news id and reply text to the caller.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.ImageLoader;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalLoginActivity;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;

import com.tencent.mm.sdk.platformtools.Log;

public class NewsDetailActivity extends Activity
{
	static String TAG = "[NewsDetailActivity]";
	private TextView titleView, timeView, contentView;
	TextView replyContentView;
	private Button backButton;	
	HomeNews news;
	TextView readCountView;//浏览次数
	NewsActionTask readTask;
	NewsActionTask praiseTask;
	ProgressBarWithText progressBar;// 加载动画控件
	Button goodButton;//点赞按钮
	Button getButton;// 参与按钮
	AsyncTask loadTask;// 参与操作的异步任务
	UserInfo userInfo;
	String userId;
	boolean praised = false;	
	/**
	 * Filled from the Intent extras in onCreate and left at 0 when an extra is missing; they
	 * decide which views are shown and whether the reply input row appears.
	 */
	private int mainTypeId, subTypeId, childTypeId; //记录当前显示内容所属分类及子分类
	private ImageView headImageView; //头视图
	private LinearLayout replyLayout; //回帖内容显示区域
	private TextView contentTagView; //用户查看内容时显示的提示信息
	private Button sendButton; //发表回复按钮
	EditText inputEdit; //回复内容输入框
	View inputRow; //回复内容编辑框布局
	
	/**
	 * 内容关键词
	 */
	private String sectionLabelOne = "受理机构";
	private String sectionLabelTwo = "收费标准";
	private String sectionLabelThree = "办事时限";
	private String sectionLabelFour = "联系电话";
	private String sectionLabelFive = "办理地点";
	/**
	 * Label of the section that highlightSections finds and deletes; it is not in sectionKeywords,
	 * so it is never highlighted itself.
	 */
	private String sectionLabelSix = "办事依据";
	private String sectionLabelSeven = "办理条件";
	private String sectionLabelEight = "处理流程";
	private String sectionLabelNine = "监督投诉";
	private String sectionLabelTen = "地址";
	private String sectionLabelEleven = "监督电话";
	private String sectionLabelTwelve = "邮编";

	/**
	 * 关键词数组
	 */
	private String[] sectionKeywords = new String[]{sectionLabelOne, sectionLabelTwo, sectionLabelThree, 
			                                       sectionLabelFour, sectionLabelFive, "办公时间", 
			                                       sectionLabelSeven, "申请材料",sectionLabelEight,
			                                       sectionLabelNine};
	/**
	 * Set to -1 at the start of loading and replaced by the item id only when a HomeNews with id
	 * >= 0 arrives; it is the id passed to HomeNewsDAO and NewsActionTask.
	 */
	int newsId;
	
	/**
	 * 加载新闻详细信息
	 */
	public void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsdetailfragment);
		
		// Loaded before any listener is set, because the participate and like handlers read
		// userInfo to decide whether the user has a phone number on record.
		userInfo = new InfoPersonalRepository().loadUserInfo();
		inputRow = findViewById(R.id.input_row);
		sendButton = (Button) findViewById(R.id.btn_send);
		inputEdit = (EditText) findViewById(R.id.et_sendmessage);
		
		progressBar = (ProgressBarWithText) findViewById(R.id.news_list_data_overtimepross);
		titleView = (TextView) findViewById(R.id.info_views_head_title);
		timeView = (TextView) findViewById(R.id.info_views_head_time);
		headImageView = (ImageView) findViewById(R.id.info_views_head_view);
		contentView = (TextView) findViewById(R.id.info_views_contents_textview);
		backButton = (Button) findViewById(R.id.info_news_backButton);		
		goodButton = (Button) findViewById(R.id.news_good_info_button);
		this.readCountView = (TextView) findViewById(R.id.news_read_count);
		getButton = (Button) findViewById(R.id.news_get_button);
		replyContentView = (TextView) findViewById(R.id.info_news_reply_content_txt);
		replyLayout = (LinearLayout) findViewById(R.id.info_news_reply_layout);
		contentTagView = (TextView) findViewById(R.id.info_views_contents_textview_tag);
		
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
		contentView.setTypeface(typeFace);
		
		//获取新闻分类信息
		Intent intent = getIntent();
		if(intent != null)
		{	
			//主分类Id
			mainTypeId = intent.getIntExtra("mainTypeID", 0);
			//子分类Id
			subTypeId = intent.getIntExtra("subTypeID", 0);
			//子对象分类Id
			childTypeId = intent.getIntExtra("childTypeID", 0);
			// Only TYPE_D items with child type 1 use the reply area and content tag instead of
			// the head image.
			if(mainTypeId == NewsCategory.TYPE_D && childTypeId == 1)
			{
				headImageView.setVisibility(View.GONE);
				replyLayout.setVisibility(View.VISIBLE);
				contentTagView.setVisibility(View.VISIBLE);
			}
			else
			{
				replyLayout.setVisibility(View.GONE);
				headImageView.setVisibility(View.VISIBLE);
				contentTagView.setVisibility(View.GONE);
			}
		}		

		//我要参与
		getButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Starts ApplyTask only for an existing item with id >= 0 and a non-empty phone
				// number; otherwise it shows a toast, choosing the message by whether news is
				// null.
				if(news != null && news.getId() >= 0 && userInfo != null && userInfo.getCellPhone() != null && !"".equals(userInfo.getCellPhone()))
				{
					loadTask = new ApplyTask(NewsDetailActivity.this);
					loadTask.execute(new Void[0]);
				}
				else
				{
					if(news == null)
					{
						Toast.makeText(NewsDetailActivity.this, "招募令不存在", Toast.LENGTH_SHORT).show();
					}
					else if(news != null)
					{
						Toast.makeText(NewsDetailActivity.this, "未注册，请注册", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		
		
		
	   goodButton.setOnClickListener(new OnClickListener()
 		{
 			public void onClick(View v)
 			{
 				// A null or empty phone number counts as not logged in, so the user is sent to the
 				// login page instead of liking.
 				if(userInfo.getCellPhone() == null || "".equalsIgnoreCase(userInfo.getCellPhone()))
 				{
 					Toast.makeText(NewsDetailActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(NewsDetailActivity.this, InfoPersonalLoginActivity.class);
					PageTracker.onPageStart(NewsDetailActivity.this, "InfoPersonalLoginActivity");
					startActivity(intent);
 				}
 				else
 				{
 					if(!praised){
 	 					
 	 					if(AppConfig.isMapOpened() == true){
 	 						if(news != null)
 	 	 					{
 	 							int id = news.getId();
 	 	 						Toast.makeText(NewsDetailActivity.this, "赞+1", Toast.LENGTH_SHORT).show();
 	 	 						// The text is built from the stored count plus one before
 	 	 						// addGoodCount runs, so the button shows the new total; for
 	 	 						// example, a stored 4 shows "赞(5)".
 	 	 						String goodText = String.format("赞(%d)", HomeNewsDAO.getNewsGoodCount(id)+ 1);
 	 	 						
 	 	 						HomeNewsDAO.addGoodCount(id);
 	 	 						praised = true;
 	 	 						goodButton.setText(goodText);
 	 	 					}
 	 					}
 	 					else {
 	 						try
 	 						{
 	 							praiseTask = new NewsActionTask(NewsDetailActivity.this, newsId, NewsActionType.ACTION_PRAISE, userId);
 	 							praiseTask.execute();
 	 						}catch(Exception e) {
 	 							Log.e(TAG, "");
 	 						}
 	 					}
 	 					
 	 				}
 					else
 					{
 	 					Toast.makeText(NewsDetailActivity.this, "您已经赞过这条新闻了", Toast.LENGTH_SHORT).show();
 					}
 					 					
 				}
 				
 			}
 		});
		// 设置图片的宽度，进行等比例缩放
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(PublicInspectApp.getScreenWidth() - PublicInspectApp.dpToPx(20.0F), (int) ((PublicInspectApp.getScreenWidth() - PublicInspectApp.dpToPx(20.0F)) * (2.0 / 3.0)));
		headImageView.setLayoutParams(params);
		
		// Runs after the category check above, so the visibility set here is the one in effect
		// until the image name is checked below.
		if(mainTypeId == NewsCategory.TYPE_B)
		{
			headImageView.setVisibility(View.GONE);
		}
		else
		{
			headImageView.setVisibility(View.VISIBLE);
		}
		
		sendButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An empty input never starts ReplyTask; only a toast asking for reply text is
				// shown.
				if(inputEdit.getText() != null &&!"".equals(inputEdit.getText().toString()))
				{
					new ReplyTask(NewsDetailActivity.this).execute();
				}
				else
				{
					Toast.makeText(NewsDetailActivity.this.getApplicationContext(), "请填写回复内容", Toast.LENGTH_SHORT).show();
				}	
			}
		});
		newsId = -1;
		try
		{
			Intent i = getIntent();
			if(i!=null)
			{
				news = (HomeNews)i.getSerializableExtra("newsid");
				if(news != null && news.getId() >= 0)
				{
					// A total count of exactly 1 shows the participate button, and the detail
					// thread starts only for a user with a phone number.
					if(news.getTotalCount() == 1)
					{
						getButton.setVisibility(View.VISIBLE);
						
						if(userInfo != null && userInfo.getCellPhone() != null && !"".equals(userInfo.getCellPhone()))
						{
							new LoadDetailThread(this).start();
						}
					}
					userId = new InfoPersonalRepository().loadUserInfo().getCellPhone();
					newsId = news.getId();
					if(AppConfig.isMapOpened() == true){
						praised = HomeNewsDAO.isNewsLiked(newsId);
					}
					
					// The check is stricter than the one above: an item with id 0 still sets
					// newsId and praised, but the views below are not filled for it.
					if(news != null && news.getId() > 0){
						if(AppConfig.isMapOpened() == true){
							ImageLoader mLoader = ImageLoader.getInstance();
							// The cached file is decoded at the head image's own size; a failed
							// decode shows a placeholder instead of leaving the view empty.
							Bitmap bitmap = mLoader.decodeSampledBitmap(AppPath.CACHE_VIEWSIMAGE.toString() + news.getImageName(),
									(PublicInspectApp.getScreenWidth() - PublicInspectApp.dpToPx(20.0F)), (int) ((PublicInspectApp.getScreenWidth() - PublicInspectApp.dpToPx(20.0F)) * (2.0 / 3.0)));
							if(bitmap != null){
								headImageView.setImageBitmap(bitmap);
							}else{
								headImageView.setBackgroundResource(R.drawable.pic_no_mini);
							}
						}else{
							// With no image name the head image is hidden; otherwise the image is
							// loaded from the media URL, with a loading drawable and a failure
							// drawable, and is cached under the same file name.
							if("".equals(news.getImageName()))
							{
								headImageView.setBackgroundResource(R.drawable.pic_no_news);
								headImageView.setVisibility(View.GONE);
							}
							else
							{
								ImageLoader mLoader = ImageLoader.getInstance();
								mLoader.displayImageIndexed(headImageView,
										R.drawable.img_loading, HomeNewsDAO.getMediaUrl(news.getImageName()),
										AppPath.CACHE_VIEWSIMAGE.toString() + news.getImageName(), R.drawable.img_load_fail);
							}
						}
						
						// TYPE_D items with child type 2 take their title from the description and
						// their body from remark2, with no styling.
						if(mainTypeId == NewsCategory.TYPE_D && childTypeId == 2)
						{
							titleView.setText(news.getDescription());
							contentView.setText(news.getRemark2());
						}
						else
						{
							titleView.setText(news.getReportTag());
							SpannableStringBuilder style=new SpannableStringBuilder(news.getContent());
							if(mainTypeId == NewsCategory.TYPE_B)
							{
								highlightSections(style);
							}
							contentView.setText(style);
						}
													
						String strTime = news.getLocalPath();
						strTime = HomeNewsDAO.getNeedTime(strTime);
						timeView.setText("发布时间："+strTime);
						
						// Address2 holds the reply text; when it is present it is shown and the
						// input row is hidden, so each item can get at most one reply from this
						// screen.
						if(news.getAddress2() != null && !"".equals(news.getAddress2()))
						{
							replyContentView.setText(news.getAddress2());
							inputRow.setVisibility(View.GONE);
						
						}
						else
						{
							replyContentView.setText("暂无回复");
							// With no reply yet, the input row appears only when the subtype id
							// equals the user's bank manager flag and the child type is 1.
							if(subTypeId == userInfo.getBankManagerFlag() && childTypeId == 1)
							{
								inputRow.setVisibility(View.VISIBLE);
							}
							else
							{
								inputRow.setVisibility(View.GONE);
							}
						}
						if(mainTypeId == NewsCategory.TYPE_D)
						{
							goodButton.setVisibility(View.GONE);
						}
						else
						{
							goodButton.setVisibility(View.VISIBLE);
						}
						
						// In this mode the shown count already includes this view and is written
						// back as readCount; in the other branch the count is shown unchanged and
						// the read is sent through a task.
						if(AppConfig.isMapOpened() == true){
							readCountView.setText("浏览次数：" + (news.getShareCount()+1) + "次");
							HomeNewsDAO.updateNews(newsId, "readCount", "" + (news.getShareCount()+1));
						}
						else{
							readCountView.setText("浏览次数：" + news.getShareCount() + "次");							
							readTask = new NewsActionTask(this, newsId, NewsActionType.ACTION_READ, userId);
							readTask.execute();
						}
							
						

					}
				}
				
			}
			
					
		}
		catch(Exception e)
		{
			// Any failure while filling the page is only logged, so the screen stays with whatever
			// views were set before it.
			LogUtil.logError(TAG, e.getMessage());
		}
		
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				returnResult();
			}
		});
	}
 
	public void onBackPressed()
	{
		returnResult();
	}
	
	/**
	 * Both the back button and the back key return RESULT_OK, with the news id and its reply text
	 * when the page has a news item.
	 */
	final void returnResult()
	{
		// The Intent is always returned with RESULT_OK; when news is null it carries no extras.
		Intent data =new Intent();
		if(news != null)
		{
			data.putExtra("NewsID", news.getId());
			data.putExtra("Content", news.getAddress2());
		}
		this.setResult(RESULT_OK, data);
		this.finish();
	}
	
	public void onDestroy()
	{
		// Only the read and like tasks are cancelled here, each with interruption allowed, and
		// their fields are cleared.
		if(readTask != null && readTask.isCancelled() == false)
		{
			readTask.cancel(true);
			readTask = null;
		}
		if(praiseTask != null && praiseTask.isCancelled() == false)
		{
			praiseTask.cancel(true);
			praiseTask = null;
		}
		super.onDestroy();
		
	}
	
	/**
	 * As a field initializer it is created when the activity object is built, before onCreate
	 * runs.
	 */
	Handler handler = new DetailStatusHandler(this);
	
	public void onResume()
	{
		super.onResume();
		// Reloading here means a login done on InfoPersonalLoginActivity is seen by the listeners
		// that read userInfo when the user comes back.
		userInfo = new InfoPersonalRepository().loadUserInfo();
		PageTracker.onPageStart("NewsDetailActivity");
		PageTracker.onResume(this);
		
	}
	
	protected void onPause () {
		super.onPause();
		PageTracker.onPageEnd("NewsDetailActivity");
		PageTracker.onPause(this);
	}

	/**
	 * 高亮显示内容中的关键字，并删去“办事依据”一节
	 */
	private void  highlightSections(SpannableStringBuilder style)
	{
		String content = news.getContent();
		
		// startIndex is -1 when the label is absent; in that case the deletion check below fails,
		// even though atlIndex may be set.
		int startIndex = content.indexOf(sectionLabelSix);
		int atlIndex = 0;
		boolean isFirst = true;
		for (int i = 0; i < sectionKeywords.length; i++) 
		{
			// indexOf finds only the first occurrence of each keyword, so a later repeat keeps the
			// plain style.
			int begin = content.indexOf(sectionKeywords[i]);
			if(begin >= 0)
			{
				style.setSpan(new ForegroundColorSpan(Color.RED),begin, begin + sectionKeywords[i].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new AbsoluteSizeSpan(35),begin, begin + sectionKeywords[i].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),begin, begin + sectionKeywords[i].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				// atlIndex ends as the nearest keyword after the deleted label, which marks where
				// that section stops.
				if(begin > startIndex)
				{
					if(isFirst)
					{
						atlIndex = begin;
						isFirst = false;
					}
					else
					{
						if(begin < atlIndex)
						{
							atlIndex = begin;
						}
					}
				}
			}
		}
		// 仅当“办事依据”之后还有其他关键词时删除该节
		if(startIndex >= 0 && atlIndex > startIndex)
		{
			// The spans were set using offsets in the unedited text, so deleting last keeps them
			// correct. For example, label at 40 and the next keyword at 90 removes characters 40
			// to 89, and the builder shifts later spans left by 50.
			style.delete(startIndex, atlIndex);
		}
	}
}
