/*
 * A form screen for writing and sending a news post. onCreate reads category ids and a header
 * title from the launching Intent, fills name and phone from stored user info, and wires a media
 * gallery. On submit, onClick checks the fields and photo sizes, and onReport copies the form into
 * a HomeNews bean and hands it to ReportDao for asynchronous sending while a progress dialog
 * shows. The bean is the shared state: capture results, the gallery adapter, item clicks and the
 * context menu all read or change its image, audio and video lists. The bean also survives
 * recreation through the instance state bundle.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.DateFormats;
import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MessageBox;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.Validator;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.report.ReportDao;
import cn.com.pelrara.publicinspect.report.adapter.MediaAdapter;
import cn.com.pelrara.publicinspect.report.util.ReportMediaUtil;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.SwitchButton;
import cn.com.pelrara.publicinspect.widget.XGridView;
import cn.com.pelrara.publicinspect.widget.datetimepicker.WheelDateTimePicker;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public class NewsSubmitActivity extends Activity implements OnClickListener {
	/**
	 * Static, so it is shared by every instance; its pattern is the toString() of
	 * DateFormats.DATA_FORMAT_YMD_EN.
	 */
	public static final SimpleDateFormat ymdFormat = new SimpleDateFormat(DateFormats.DATA_FORMAT_YMD_EN.toString());
	private ImageButton dateButton;
	private LinearLayout titleLayout;
	/**
	 * These four values are filled from Intent extras in onCreate, with ids defaulting to 0 when
	 * an extra is absent. onReport later copies them into the bean.
	 */
	private int childTypeId;
	private int subTypeId;
	private String subTypeName;
	private int mainTypeId;
	
	/**
	 * The post being edited. It is restored from the "newsBO" bundle entry after recreation, or is
	 * a new HomeNews otherwise. Every gallery tile maps to an entry in one of its three media
	 * lists.
	 */
	HomeNews newsBean;
	String tag = "[NewsSubmitActivity]";
	private int item = 0;
	/**
	 * Read from the "pageType" extra (default 0), just as item is read from "item".
	 */
	private int pageType = 0;
	private String title = "";
	String successMessage = "";
	private EditText newsTitleEdit;// 发贴标题
	EditText nameEdit;
	private EditText phoneEdit;
	EditText descEdit;
	TextView descCountView;
	ImageButton locationButton;
	ImageButton cameraButton;
	ImageButton photoButton;
	ImageButton soundRecButton;
	ImageButton soundAddButton;
	ImageButton videoRecButton;
	ImageButton videoAddButton;
	TextView locationDescView;
	SwitchButton replySwitch;
	ViewGroup replyViewGroup;
	TextView replyTitleView;
	Button reportButton;
	XGridView mediaGallery;
	ViewGroup mediaGalleryView;
	ViewGroup locationPickerView;
	Button deleteLocationButton;
	Button editLocationButton;
	Button cancelEditLocationButton;
	ViewGroup pickerView;
	
	/** 媒体采集按钮视图区域 */
	ViewGroup mediaPickerView;
	/** 取消媒体采集按钮 */
	Button cancelAddMediaButton;
	/** 媒体采集按钮视图 */
	ViewGroup mediaView;
	/** 媒体采集按钮 */
	ImageButton mediaButton;
	
	/**
	 * Created in onCreate before restoreState is called, because restoring needs an instance. It
	 * starts capture and pick intents and removes media from the bean and gallery.
	 */
	private ReportMediaUtil reportUtil;

	/**
	 * Registered at the end of onCreate. It is set to null after unregistering in onDestroy, so
	 * the null check there cannot unregister it twice.
	 */
	private BroadcastReceiver mediaReceiver;
	
	/**
	 * A new dialog is built for each submission in onReport.
	 */
	ProgressDialog progressDialog;
	InputMethodManager inputMethodManager;

	/**
	 * Rebuilt on every showInfImages call; selectedPosition is reset there and then follows item
	 * clicks.
	 */
	MediaAdapter mediaAdapter = null;
	int selectedPosition = 0;
	// 用户信息加载器
	private InfoPersonalRepository userInfoLoader = new InfoPersonalRepository();
	/**
	 * Replaced in onCreate by loadUserInfo's result; the binding code below checks that result for
	 * null before use.
	 */
	private UserInfo userInfo = new UserInfo();
	/* 时间 */
	public Calendar calendar = Calendar.getInstance(Locale.CHINA);
	/**
	 * A fixed category label that onReport copies into the bean's content2.
	 */
	private String category="金融服务";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before buildTitle and the findViewById calls below, or those
		// lookups find no views.
		setContentView(R.layout.submit_news);
		
		Intent i = getIntent();
		item = i.getIntExtra("item", 0);
		pageType = i.getIntExtra("pageType", 0);
		// getStringExtra gives null when the extra is missing, so title and subTypeName may be
		// null.
		title = i.getStringExtra("title");
		childTypeId=i.getIntExtra("childTypeID", 0);
		mainTypeId=i.getIntExtra("mainTypeID", 0);
		subTypeId=i.getIntExtra("subTypeID", 0);
		subTypeName=i.getStringExtra("subTypeName");
		this.buildTitle(this.title, true, "");

		reportUtil = new ReportMediaUtil();// 初始化采集工具类
		// construct business object
		Serializable newsBo = savedInstanceState == null ? null : savedInstanceState.getSerializable("newsBO");
		if (savedInstanceState != null)
			reportUtil.restoreState(savedInstanceState);
		// The cast holds because onSaveInstanceState stores a HomeNews under this key.
		if (newsBo != null)
			newsBean = (HomeNews) newsBo;
		else
			newsBean = new HomeNews();
		// 加载个人信息
		userInfo = userInfoLoader.loadUserInfo();

		titleLayout = (LinearLayout) this.findViewById(R.id.title);
		this.titleLayout.setVisibility(View.VISIBLE);
		// 标题
		newsTitleEdit = (EditText) findViewById(R.id.news_title);
		// 地图setvisibility
		locationPickerView = (ViewGroup) findViewById(R.id.location_picker_view);
		deleteLocationButton = (Button) findViewById(R.id.delete_location);
		editLocationButton = (Button) findViewById(R.id.edit_location);
		cancelEditLocationButton = (Button) findViewById(R.id.cancel_edit_location);
		pickerView = (ViewGroup) findViewById(R.id.picker_view);
		// Every location control starts hidden; the location_desc view and the location button are
		// hidden below as well.
		locationPickerView.setVisibility(View.GONE);
		deleteLocationButton.setVisibility(View.GONE);
		editLocationButton.setVisibility(View.GONE);
		cancelEditLocationButton.setVisibility(View.GONE);
		pickerView.setVisibility(View.GONE);	
		// basic info
		nameEdit = (EditText) findViewById(R.id.report_name);
		phoneEdit = (EditText) findViewById(R.id.report_phone);
		// The name and phone fields are not clickable but stay editable, so a stored name or phone
		// can still be changed before sending.
		nameEdit.setClickable(false);
		phoneEdit.setClickable(false);
		// desc
		descEdit = (EditText) findViewById(R.id.report_desc);// 发帖正文编辑框
		descCountView = (TextView) findViewById(R.id.report_desc_leftno);
		// tools
		locationButton = (ImageButton) findViewById(R.id.tool_location);//按钮：获取地址
		locationButton.setVisibility(View.GONE);//设置不可见
		cameraButton = (ImageButton) findViewById(R.id.tool_camera);//按钮照相
		photoButton = (ImageButton) findViewById(R.id.tool_photo);//按钮照片
		soundRecButton = (ImageButton) findViewById(R.id.tool_soundrec);//按钮录音
		soundAddButton = (ImageButton) findViewById(R.id.tool_soundadd);//按钮声音
		soundRecButton.setVisibility(View.GONE);//设置不可见
		soundAddButton.setVisibility(View.GONE);
		videoRecButton = (ImageButton) findViewById(R.id.tool_videorec);//按钮录像
		videoAddButton = (ImageButton) findViewById(R.id.tool_videoadd);//按钮视频
		videoRecButton.setVisibility(View.GONE);//设置不可见
		videoAddButton.setVisibility(View.GONE);
		reportButton = (Button) findViewById(R.id.report_btn);//按钮：提交
		mediaGallery = (XGridView) findViewById(R.id.media_gallery);//多媒体
		mediaGalleryView = (ViewGroup) findViewById(R.id.media_gallery_view);//多媒体布局
		locationDescView = (TextView) findViewById(R.id.location_desc);// 获取的地址
		locationDescView.setClickable(false);
		locationDescView.setVisibility(View.GONE);
		// 按钮：日期
		dateButton = (ImageButton) findViewById(R.id.tool_date);
		this.dateButton.setVisibility(View.GONE);
		// reply switch
		replyViewGroup = (ViewGroup) findViewById(R.id.report_reply_view);//是否回复容器
		replySwitch = (SwitchButton) findViewById(R.id.report_reply);//开关是否回复
		// This runs before the change listener is attached further down, so it does not fire, and
		// the title keeps the gray set just after.
		replySwitch.setChecked(true);
		replyTitleView = (TextView) findViewById(R.id.report_reply_title);//发帖公开
		replyTitleView.setTextColor(Color.GRAY);
		
		// 媒体采集器添加内容
		mediaPickerView = (ViewGroup) findViewById(R.id.media_picker_view);
		cancelAddMediaButton = (Button) findViewById(R.id.cancel_add_media);
		mediaView = (ViewGroup) findViewById(R.id.media_view);
		mediaButton = (ImageButton) findViewById(R.id.tool_meida);
		

		// Only these five views are registered with this activity as their listener, so only their
		// cases in onClick are reached from this method.
		this.cameraButton.setOnClickListener(this);
		this.reportButton.setOnClickListener(this);
		this.photoButton.setOnClickListener(this);
		

		this.cancelAddMediaButton.setOnClickListener(this);
		this.mediaButton.setOnClickListener(this);
		replyViewGroup.setVisibility(View.GONE);
		successMessage = "您的发帖已提交成功，我们会尽快处理，谢谢您的参与！";
		this.descEdit.setHint("请填写发帖内容");
		
		// 媒体采集设置
		mediaGalleryView.setVisibility(View.VISIBLE);
		// The media button is hidden, so the media picker opens through the gallery's add tile
		// instead.
		mediaButton.setVisibility(View.GONE);
		// For example, mainTypeID equal to NewsCategory.MAIN_TYPE_ID with childTypeID 1 hides the
		// whole gallery, so no media can be attached on that page.
		if(this.mainTypeId==NewsCategory.MAIN_TYPE_ID && this.childTypeId==1){
			this.mediaGalleryView.setVisibility(View.GONE);
		}
		
		
		// 绑定个人信息
		if (userInfo != null && userInfo.getPersonName() != null && !"".equalsIgnoreCase(userInfo.getPersonName()))
			nameEdit.setText(userInfo.getPersonName());
		// Empty stored values are skipped, so the field keeps its layout hint rather than showing
		// an empty text.
		if (userInfo != null && userInfo.getCellPhone() != null && !"".equalsIgnoreCase(userInfo.getCellPhone()))
			phoneEdit.setText(userInfo.getCellPhone());

		descEdit.addTextChangedListener(new CharCountWatcher(this));
		// 图片显示位置
		mediaGallery.clearFocus();
		// Focus moves to the name field so that the keyboard shown by the timed task has a target.
		nameEdit.setFocusableInTouchMode(true);
		nameEdit.requestFocus();
		
		// 展示软键盘
		Timer timer = new Timer();
		// Timer runs the task on its own background thread after 300 ms, so any view work it does
		// must be passed back to the UI thread.
		timer.schedule(new ShowNewsKeyboardTask(this), 300);
		//回复开关，当有变化的时候就会触发
		replySwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener reads the switch's current state; this is the same value as the
				// isChecked argument.
				if (replySwitch.isChecked()) {
					replyTitleView.setTextColor(Color.BLUE);
				} else {
					replyTitleView.setTextColor(Color.GRAY);
				}
			}
		});
		// show images
		showInfImages(newsBean, R.drawable.add_album);

		// 媒体对象资源删除
		registerForContextMenu(mediaGallery);
		// The menu is inflated afresh on each long press. onContextItemSelected then maps the
		// chosen position back to a media list.
		mediaGallery.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
				getMenuInflater().inflate(R.menu.report_media_gallery, menu);
			}
		});

		// 采集结果通知
		IntentFilter intentFilter = new IntentFilter();
		// Results arrive as broadcasts with this action. The receiver holds this activity, which
		// is why onDestroy unregisters it.
		intentFilter.addAction(ReportDao.reportResultAction);
		mediaReceiver = new NewsSubmitResultReceiver(this);
		this.registerReceiver(mediaReceiver, intentFilter);
	}
	/**
	 * Sets the header text, then either shows a back button that finishes this activity or hides
	 * that button.
	 */
	public void buildTitle(String title, boolean showButton, String buttonTxt) {
		TextView txtView = (TextView) findViewById(R.id.report_title_txt);
		Button btn = (Button) findViewById(R.id.report_title_back);
		txtView.setText(title);
		if (showButton) {
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					NewsSubmitActivity.this.finish();
				}
			});
		} else {
			btn.setVisibility(View.GONE);
		}

	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// A flat gallery position maps to photos at [0, p), sounds at [p, p+s) and videos at [p+s,
		// p+s+v). For example, with 1 photo, 0 sounds and 1 video entry, index 0 is photo 0 and
		// index 1 is video 0. If no menu info is present, index stays 0.
		int photoSize, soundSize, videoSize, index = 0;
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		if (info != null)
			index = info.position;
		photoSize = this.newsBean.getImageList().size();
		soundSize = this.newsBean.getAudioList().size();
		videoSize = this.newsBean.getVideoList().size();
		switch (item.getItemId()) {
		case R.id.report_menuRemoveMedia:
			if (index < photoSize)
				reportUtil.removePhotoAt(newsBean, mediaGallery, index);
			else if (index < photoSize + soundSize)
				reportUtil.removeSoundAt(newsBean, mediaGallery, index - photoSize);
			else if (index < photoSize + soundSize + videoSize) {
				// 判断是否为添加更多视频
				int videoPosition = index - photoSize - soundSize;
				// An entry of kind 100 is the add tile from showInfImages. Removing it would lose
				// the only way to open the media picker, so a dialog refuses instead.
				if (this.newsBean.getVideoList().get(videoPosition).getMediaKind() == 100)
					new AlertDialog.Builder(this).setMessage("这是一张添加操作图片，您不能执行移除操作！").setPositiveButton("确定", null).show();
				else {
					reportUtil.removeVideoAt(newsBean, mediaGallery, index - photoSize - soundSize);
				}
			}
			break;
		case R.id.report_menuDeleteMedia:
			if (index < photoSize)
				reportUtil.confirmDeletePhoto(this, newsBean, mediaGallery, index);
			else if (index < photoSize + soundSize)
				reportUtil.confirmDeleteSound(this, newsBean, mediaGallery, index - photoSize);
			else if (index < photoSize + soundSize + videoSize) {
				// 判断是否为添加更多视频
				int videoPosition = index - photoSize - soundSize;
				if (this.newsBean.getVideoList().get(videoPosition).getMediaKind() == 100)
					new AlertDialog.Builder(this).setMessage("这是一张添加多媒体的操作图片，您不能执行删除操作！").setPositiveButton("确定", null).show();
				else {
					reportUtil.confirmDeleteVideo(this, newsBean, mediaGallery, index - photoSize - soundSize);
				}
			}
			break;
		}
		// The superclass result is returned even after this method has handled the item.
		return super.onContextItemSelected(item);
	}
	
	public void onClick(View v) {
		 // The first failing check wins, so each press shows at most one toast and shakes one
		 // field.
		 boolean flag = true;
		switch (v.getId()) {
		case R.id.report_btn:
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			if ("".equals(this.nameEdit.getText().toString().trim())) {
				nameEdit.startAnimation(shake);
				Toast.makeText(NewsSubmitActivity.this, R.string.report_name_miss, Toast.LENGTH_LONG).show();
				flag = false;
			} else if (this.nameEdit.getText().toString().trim().length() < 2) {
				nameEdit.startAnimation(shake);
				Toast.makeText(NewsSubmitActivity.this, R.string.report_name_invalid, Toast.LENGTH_LONG).show();
				flag = false;
			} else if ("".equals(this.phoneEdit.getText().toString().trim())) {
				phoneEdit.startAnimation(shake);
				Toast.makeText(NewsSubmitActivity.this, R.string.report_phone_miss, Toast.LENGTH_LONG).show();
				flag = false;
			} else if (!(Validator.isPhoneNumber(this.phoneEdit.getText().toString().trim()))) {
				phoneEdit.startAnimation(shake);
				Toast.makeText(NewsSubmitActivity.this, R.string.report_phone_invalid, Toast.LENGTH_LONG).show();
				flag = false;
			}  else if ("".equals(this.descEdit.getText().toString().trim())) {
				descEdit.startAnimation(shake);
				Toast.makeText(NewsSubmitActivity.this, R.string.report_desc_miss, Toast.LENGTH_LONG).show();
				flag = false;
			}

			if (flag) {
				// At the first oversized photo the loop stops and the confirm dialog's listeners
				// take over. onReport is then not called from here, so only one dialog appears.
				boolean allPicsValid = true;
				for (int i = 0; i < newsBean.getImageList().size(); i++) {
					if (!FileUtil.isPicSizeValid(newsBean.getImageList().get(i).getUrl())) {
						MessageBox.showConfirm(this, "您选择的单张图片大小超过" + AppConfig.getPicLongSize() + "KB，可能导致上传不成功，请调整相机分辨率。点击“确定”继续上传，点击“取消”放弃上传。",
								new ReportClickListener(this), new CancelClickListener(this));
						allPicsValid = false;
						break;
					}
				}
				if (allPicsValid) {
					onReport();
				}
			}
			break;
		case R.id.tool_date:
			LayoutInflater inflater = LayoutInflater.from(NewsSubmitActivity.this);
			View timepickerView = inflater.inflate(R.layout.timepicker, null);
			final WheelDateTimePicker timePickerView = new WheelDateTimePicker(timepickerView);
			timePickerView.textSize = PublicInspectApp.getScreenHeight();
			java.util.Calendar instance2 = java.util.Calendar.getInstance();
			// The picker starts at the current time. Calendar.MONTH is zero-based, so January is
			// passed as 0.
			timePickerView.init(instance2.get(Calendar.YEAR), instance2.get(Calendar.MONTH), instance2.get(Calendar.DAY_OF_MONTH), instance2.get(Calendar.HOUR_OF_DAY),
					instance2.get(Calendar.MINUTE));

			AlertDialog.Builder builder = new AlertDialog.Builder(NewsSubmitActivity.this).setTitle("选择时间").setView(timepickerView)
					.setPositiveButton("确定", new InsertTextClickListener(this, timePickerView)).setNegativeButton("取消", new NoOpClickListener(this));
			builder.show();
			break;
		case R.id.tool_meida:
			openMediaPicker();
			break;
			
		
		case R.id.location_desc:
			// The picker row slides away, and the location panel is shown once the animation
			// listener runs, and also right away.
			slideOutPicker(pickerView, locationPickerView);
			locationPickerView.setVisibility(View.VISIBLE);
			break;
		case R.id.delete_location:
			locationPickerView.setVisibility(View.GONE);
			break;
		case R.id.cancel_edit_location:
			slideInPicker(pickerView, locationPickerView);
			break;
		case R.id.tool_camera:
			// Each capture or pick action first closes an open media picker panel, so the panel is
			// gone when the screen comes back.
			if (mediaPickerView.getVisibility() == View.VISIBLE)
				mediaPickerView.setVisibility(View.GONE);
			reportUtil.startCameraCapture(this);
			break;
			
		case R.id.tool_soundrec:
			if (mediaPickerView.getVisibility() == View.VISIBLE)
				mediaPickerView.setVisibility(View.GONE);
			reportUtil.startSoundRecording(this);
			break;

		case R.id.tool_videorec:
			if (mediaPickerView.getVisibility() == View.VISIBLE)
				mediaPickerView.setVisibility(View.GONE);
			reportUtil.startVideoCapture(this);
			break;
			
		case R.id.tool_photo:
			if (mediaPickerView.getVisibility() == View.VISIBLE)
				mediaPickerView.setVisibility(View.GONE);
			reportUtil.startMediaPicker(this, 2, 0);
			break;
		
		case R.id.tool_soundadd:
			if (mediaPickerView.getVisibility() == View.VISIBLE)
				mediaPickerView.setVisibility(View.GONE);
			reportUtil.pickMusicFile(this);
			break;
			
		case R.id.tool_videoadd:
			if (mediaPickerView.getVisibility() == View.VISIBLE)
				mediaPickerView.setVisibility(View.GONE);
			reportUtil.startMediaPicker(this, 11, 2);
			break;

		// 媒体采集更多界面隐藏
		case R.id.cancel_add_media:
			// Slides the picker panel closed; HideViewAnimationListener receives the panel to
			// hide.
			this.slideInPicker(mediaView, mediaPickerView);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes open overlays first, the location panel before the media panel. The activity
		// finishes only when both are hidden.
		if (locationPickerView.getVisibility() == View.VISIBLE)
			locationPickerView.setVisibility(View.GONE);
		else if (mediaPickerView.getVisibility() == View.VISIBLE)
			mediaPickerView.setVisibility(View.GONE);
		else
			super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause, so the start and end
		// calls pair up.
		PageTracker.onPageStart("NewsSubmitActivity");
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("NewsSubmitActivity");
		PageTracker.onPause(this);
	}
	/**
	 * 上报的对外接口
	 */
	public void onReport() {

		// Name and phone are stored before sending, so they are kept whatever the submission's
		// outcome.
		SharedPrefTool.setValueArray(
				"SP_USER_INFO",
				new String[] { "USER_INFO_NAME", "USER_INFO_PHONE" },
				new String[] { nameEdit.getText().toString(), phoneEdit.getText().toString() });
		newsBean.setContent(descEdit.getText().toString());
		newsBean.setPersonName(nameEdit.getText().toString());//设置姓名
		newsBean.setCellPhone(phoneEdit.getText().toString());//设置电话
		newsBean.setReportTag(newsTitleEdit.getText().toString());//设置标题
		// Submit time is the device's local time at the moment of sending, e.g. "2015-03-07
		// 09:05:00".
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A new formatter is built on each call and uses the device's default locale and time
		// zone.
		newsBean.setLocalPath(timeFormat.format(new Date()));
		newsBean.setBackgroundColor(NewsCategory.MAIN_TYPE_ID);
		newsBean.setTextColor(subTypeId);
		newsBean.setSource(subTypeName);
		newsBean.setContent2(category);
		newsBean.setType(childTypeId);
		// The first photo's url becomes the image name. With no photos, the image name is left as
		// it was.
		if(newsBean.getImageList().size() > 0){
			newsBean.setImageName(newsBean.getImageList().get(0).getUrl());

		}
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setTitle("请稍候...");
		this.progressDialog.setMessage("正在上报,请稍候...");
		// Without this button the dialog offers no cancel action while ReportDao works.
		this.progressDialog.setButton("取消", new SubmitProgressDismissListener(this));
		this.progressDialog.show();
		// 发送数据到上报数据处理类
		new ReportDao().submitNewsAsync(this, newsBean);
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled capture, leaves the bean and the
		// gallery unchanged.
		if (resultCode != RESULT_OK)
			return;
		try {
			switch (requestCode) {
			case 1:
			case 2:
				reportUtil.handleMediaResultDefault(this, requestCode, data, newsBean, mediaGallery, mediaGalleryView);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Only the exception message is logged, and that message may be null.
			LogUtil.logError(tag, e.getMessage());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the "newsBO" read in onCreate, or the bean is lost on recreation.
		outState.putSerializable("newsBO", newsBean);
		outState.putBoolean("isDisable", true);
		reportUtil.saveState(outState);
	}

	public void popUpSoftInput(EditText editText) {
		// Clearing focus and then requesting it again refreshes focus even if the field already
		// held it. The keyboard is then requested 200 ms later through the view's message queue.
		editText.clearFocus();
		editText.requestFocus();
		// 延迟弹出软键盘
		editText.postDelayed(new ShowSoftInputRunnable(this), 200);
	}
	
	@SuppressWarnings("serial")
	public void showInfImages(final HomeNews bean, int iconResId) {
		// The selection resets to the first tile whenever the gallery is rebuilt.
		selectedPosition = 0;
		// 添加一个按钮
		MultimediaInfo mimx = new MultimediaInfo("", 100);
		// The add tile is added only if absent. A bean restored from the bundle already holds it,
		// and repeated calls would otherwise stack copies of it.
		boolean hasAddTile = false;
		for (MultimediaInfo existing : bean.getVideoList()) {
			if (existing.getMediaKind() == 100)
				hasAddTile = true;
		}
		if (!hasAddTile)
			bean.getVideoList().add(mimx);
		mediaAdapter = new MediaAdapter(this, bean, iconResId);
		mediaGallery.setAdapter(mediaAdapter);
		// The built-in selector is made transparent; the selected tile is marked through
		// setSelectedPosition on the adapter instead.
		mediaGallery.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mediaAdapter.notifyDataSetChanged();

		mediaGallery.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int photoSize, soundSize, videoSize;
				photoSize = bean.getImageList().size();
				soundSize = bean.getAudioList().size();
				videoSize = bean.getVideoList().size();
				selectedPosition = position;
				mediaAdapter.setSelectedPosition(selectedPosition);
				mediaAdapter.notifyDataSetChanged();
				// Positions are split as in onContextItemSelected: photos first, then sounds, then
				// videos including the add tile.
				if (position < photoSize) {
					try {
						FileUtil.openPhoto(NewsSubmitActivity.this, bean.getImageList().get(position).getUrl());
					} catch (NullPointerException e) {
						LogUtil.logErrorWithException(tag, "click photo item", e);
					}
				} else if (position < photoSize + soundSize) {
					int soundPosition = position - photoSize;
					try {
						FileUtil.playSound(NewsSubmitActivity.this, bean.getAudioList().get(soundPosition).getUrl());
					} catch (NullPointerException e) {
						LogUtil.logErrorWithException(tag, "click sound item", e);
					}
				} else if (position < photoSize + soundSize + videoSize) {
					// 判断是否为添加更多视频
					if (bean.getImageList().size() > 0) {
						Toast.makeText(NewsSubmitActivity.this, "只能添加一张照片，需要更换照片，请先删除原有照片", Toast.LENGTH_SHORT).show();
					} else {
						int videoPosition = position - photoSize - soundSize;
						try {
							// The add tile opens the media picker; any other video entry is played
							// from its url.
							if (bean.getVideoList().get(videoPosition).getMediaKind() == 100) {
								openMediaPicker();
							} else
								FileUtil.playVideo(NewsSubmitActivity.this, bean.getVideoList().get(videoPosition).getUrl());
						} catch (NullPointerException e) {
							LogUtil.logErrorWithException(tag, "click video item", e);
						}
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// This undoes the registerForContextMenu call and the receiver registration made in
		// onCreate.
		unregisterForContextMenu(this.mediaGallery);
		if (mediaReceiver != null) {
			unregisterReceiver(mediaReceiver);
			mediaReceiver = null;
		}
		super.onDestroy();
	}
	
	/** 将一个视图以下滑方式隐藏，并展出另一个视图 */
	private void slideOutPicker(ViewGroup hideView, ViewGroup showView) {
		// The listener is attached right after the animation starts. An Animation advances only on
		// later draws, so its callbacks still fire; ShowViewAnimationListener receives the view to
		// show.
		Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.pick_out);
		hideView.startAnimation(outAnim);
		outAnim.setAnimationListener(new ShowViewAnimationListener(this, showView));
	}

	/** 隐藏视图并展出以上滑方式展出的另一个视图 */
	private void slideInPicker(ViewGroup hideView, ViewGroup showView) {
		// Same pattern as slideOutPicker, but with the pick_in animation and a listener that hides
		// the given view.
		Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.pick_in);
		hideView.startAnimation(inAnim);
		inAnim.setAnimationListener(new HideViewAnimationListener(this, showView));
	}

	/** 关闭软键盘 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the start of a touch is checked. The event is always passed on to super, so touches
		// still reach their views.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = this.getCurrentFocus();

			if (isShouldHideInput(v, ev)) {
				IBinder windowToken = v.getWindowToken();

				if (windowToken != null) {
					((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Only a focused EditText can have the keyboard hidden for it; a null or other view
		// returns false.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			// The bounds are exclusive. For example, with a field at left 0, top 100, width 300
			// and height 50, a touch at (150, 120) keeps the keyboard, while a touch at (150, 200)
			// or exactly on an edge hides it.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
		return false;
	}
	
	final void openMediaPicker() {
		// The picker is also made visible at once, so it shows even before the slide-out animation
		// ends.
		slideOutPicker(mediaView, mediaPickerView);
		mediaPickerView.setVisibility(View.VISIBLE);
	}
}
