/*
 * Lets a user report the result of checking an assigned inspection task. The screen shows the
 * task's content and its media as a read-only preview. It collects the reporter's name and phone,
 * a description, a handled state and new photos, sound and video, then submits on a background
 * thread. The InspectReport in report is the shared state: it arrives as the "reportBO" intent
 * extra or from saved instance state, and toolbar clicks, activity results and the context menu
 * all change it, mostly through ReportMediaUtil. onClick validates the form and asks for
 * confirmation; doSubmit checks image sizes before onReport starts CheckTaskThread, and results
 * come back as a broadcast handled by CheckResultReceiver.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.com.pelrara.publicinspect.DateFormats;
import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.MessageBox;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.Validator;
import cn.com.pelrara.publicinspect.generalsearch.LocateService;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.multimedia.MultimediaDownloadTask;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.report.ChooseLocActivity;
import cn.com.pelrara.publicinspect.report.ReportDao;
import cn.com.pelrara.publicinspect.report.adapter.ImageAdapter;
import cn.com.pelrara.publicinspect.report.adapter.MediaAdapter;
import cn.com.pelrara.publicinspect.report.util.ReportMediaUtil;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.SwitchButton;
import cn.com.pelrara.publicinspect.widget.XGridView;
import cn.com.pelrara.publicinspect.widget.datetimepicker.WheelDateTimePicker;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

/**
 * 核查任务上报
 */
public class CheckTaskActivity extends Activity implements OnClickListener {
	/**
	 * Shared pattern for year-month-day text taken from DateFormats.DATA_FORMAT_YMD_EN; being
	 * static, one instance serves every CheckTaskActivity.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			DateFormats.DATA_FORMAT_YMD_EN.toString());
	InputMethodManager inputMethodManager;
	/**
	 * The report being edited; every media list, the location fields and the verify and feedback
	 * flags read and written here belong to this object.
	 */
	InspectReport report;
	EditText nameEdit;// 上报人姓名
	private EditText phoneEdit;// 上报人联电话
	private Spinner mainTypeSpinner;// 上报大类
	private Spinner subTypeSpinner;// 上报小类
	private ToggleButton handledToggle;
	private ImageButton dateButton;
	private LocationManager locationManager;
	private BroadcastReceiver actionReceiver;
	private ReportMediaUtil mediaHelper;

	EditText descEdit;// 问题描述
	TextView contentPreview;// 任务描述预览
	TextView descLeftNo;// 问题描述剩余字数
	ImageButton locationButton;// 定位
	ImageButton cameraButton;// 拍照
	ImageButton photoButton;// 添加图片
	ImageButton soundRecButton;// 录音
	ImageButton soundAddButton;// 添加录音
	ImageButton videoRecButton;// 录像
	ImageButton videoAddButton;// 添加录像
	TextView locationDesc;// 位置描述
	SwitchButton replySwitch;// 公开回复
	ViewGroup replyView;
	TextView replyTitle;// 公开回复标题
	Button submitButton;
	XGridView mediaGallery;// 多媒体信息matrix
	XGridView mediaGalleryPreview;
	ViewGroup mediaGalleryView;// 多媒体信息预览
	ViewGroup mediaPickerView;// 添加多媒体信息区域
	Button cancelAddButton;// 取消
	ViewGroup mediaView;
	ImageButton mediaButton;
	public LocateService locateService;// 定位service
	ProgressDialog progressDialog;// 上报等待
	String logTag = "[CheckTaskActivity]";
	/**
	 * Pending counters and text kept alongside the report state.
	 */
	private int pendingCount = 0;
	private int pendingSize = 0;
	private String pendingText = "";
	String reportSuccessMsg = "核查任务上报成功，谢谢您的参与！";

	// 多媒体相关
	MediaAdapter mediaAdapter = null;
	private ImageAdapter imageAdapter = null;
	/**
	 * Grid position last tapped in mediaGallery; showInfImages resets it to 0 and the click
	 * listener passes it to mediaAdapter for highlighting.
	 */
	int selectedPosition = 0;

	private InfoPersonalRepository infoFactory = new InfoPersonalRepository();
	private UserInfo userInfo = new UserInfo();
	/**
	 * Calendar in the China locale, created once when the activity is constructed.
	 */
	public Calendar calendar = Calendar.getInstance(Locale.CHINA);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check);
		buildTitle("任务核查", true, "");

		mediaHelper = new ReportMediaUtil();
		// Media helper state must be restored before any activity result can reach it after the
		// process is recreated.
		mediaHelper.restoreState(savedInstanceState);

		// The saved copy of the report wins over the intent extra, so edits made before a
		// configuration change survive it.
		Serializable inf = getIntent().getSerializableExtra("reportBO");
		boolean restored = savedInstanceState != null
				&& savedInstanceState.getSerializable("reportBO") != null;
		if (restored) {
			inf = savedInstanceState.getSerializable("reportBO");
		}
		if (inf != null) {
			report = (InspectReport) inf;
		}
		if (restored) {
			// The add tile (kind 100) is appended again by showInfImages.
			for (int i = report.getVideoList().size() - 1; i >= 0; i--) {
				if (report.getVideoList().get(i).getMediaKind() == 100) {
					report.getVideoList().remove(i);
				}
			}
		}
		// Replaces the empty UserInfo created with the field; the name and phone prefill below and
		// the certificate number used on submit come from this object.
		userInfo = infoFactory.loadUserInfo();
		nameEdit = (EditText) this.findViewById(R.id.report_name);
		phoneEdit = (EditText) this.findViewById(R.id.report_phone);
		descEdit = (EditText) this.findViewById(R.id.report_desc);
		descLeftNo = (TextView) this.findViewById(R.id.report_desc_leftno);
		locationButton = (ImageButton) this.findViewById(R.id.tool_location);
		cameraButton = (ImageButton) this.findViewById(R.id.tool_camera);
		photoButton = (ImageButton) this.findViewById(R.id.tool_photo);
		soundRecButton = (ImageButton) this.findViewById(R.id.tool_soundrec);
		soundAddButton = (ImageButton) this.findViewById(R.id.tool_soundadd);
		videoRecButton = (ImageButton) this.findViewById(R.id.tool_videorec);
		videoAddButton = (ImageButton) this.findViewById(R.id.tool_videoadd);
		submitButton = (Button) this.findViewById(R.id.report_btn);
		mediaGallery = (XGridView) this.findViewById(R.id.media_gallery);
		mediaGalleryView = (ViewGroup) this
				.findViewById(R.id.media_gallery_view);
		locationDesc = (TextView) this.findViewById(R.id.location_desc);
		// Location text is set as not clickable here but gets a click listener further down, and
		// setting that listener makes the view clickable again.
		locationDesc.setClickable(false);
		dateButton = (ImageButton) this.findViewById(R.id.tool_date);
		replyView = (ViewGroup) this.findViewById(R.id.report_reply_view);
		replySwitch = (SwitchButton) this.findViewById(R.id.report_reply);
		// The switch is checked before its listener is attached, so this initial state does not
		// write isFeedback into the report.
		replySwitch.setChecked(true);
		replyTitle = (TextView) this.findViewById(R.id.report_reply_title);
		replyTitle.setTextColor(Color.GRAY);
		mediaPickerView = (ViewGroup) this
				.findViewById(R.id.media_picker_view);
		cancelAddButton = (Button) this.findViewById(R.id.cancel_add_media);
		mediaView = (ViewGroup) this.findViewById(R.id.media_view);
		mediaButton = (ImageButton) this.findViewById(R.id.tool_meida);
		mainTypeSpinner = (Spinner) findViewById(R.id.event_maintype);
		subTypeSpinner = (Spinner) findViewById(R.id.event_subtype);

		contentPreview = (TextView) findViewById(R.id.report_content_preview);
		mediaGalleryPreview = (XGridView) findViewById(R.id.media_gallery_preview);

		handledToggle=(ToggleButton)findViewById(R.id.check_tglbtnHandlged);
		
		locationButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		soundRecButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		videoRecButton.setOnClickListener(this);
		locationDesc.setOnClickListener(this);
		dateButton.setOnClickListener(this);
		soundAddButton.setOnClickListener(this);
		videoAddButton.setOnClickListener(this);
		cancelAddButton.setOnClickListener(this);
		mediaButton.setOnClickListener(this);

		// 设置事件描述信息
		mediaHelper.setupCategorySpinners(this, report, null,
				null, mainTypeSpinner, subTypeSpinner);

		// Categories come from the task itself, so both spinners are filled from the report and
		// then locked against edits.
		mainTypeSpinner.setEnabled(false);
		subTypeSpinner.setEnabled(false);

		// Name and phone are prefilled only when the stored value is non-null and non-empty, so an
		// empty profile leaves the fields for the user to type.
		if (userInfo != null && userInfo.getPersonName() != null
				&& !"".equalsIgnoreCase(userInfo.getPersonName())) {
			nameEdit.setText(userInfo.getPersonName());
		}
		if (userInfo != null && userInfo.getCellPhone() != null
				&& !"".equalsIgnoreCase(userInfo.getCellPhone())) {
			phoneEdit.setText(userInfo.getCellPhone());
		}

		// 设置定位信息
		descEdit.addTextChangedListener(new TextCounterWatcher(this));

		// A null address shows the placeholder text instead of an empty label.
		locationDesc.setText(report.getAnjianAddr() == null ? "未知地址" : report
				.getAnjianAddr());

		locateService = MainActivity.locateService;

		mediaGallery.clearFocus();

		// 延时弹出输入法
		nameEdit.setFocusableInTouchMode(true);
		nameEdit.requestFocus();
		Timer timer = new Timer();
		// The keyboard is requested 300 ms later from a Timer task, after the layout has had time
		// to attach and focus nameEdit.
		timer.schedule(new ShowKeyboardTask(this), 300);

		replySwitch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							replyTitle
									.setTextColor(android.graphics.Color.BLACK);
						} else {
							replyTitle
									.setTextColor(android.graphics.Color.GRAY);
						}
						// The feedback flag is stored as an int: 1 when public reply is on, 0 when
						// it is off.
						report.setIsFeedback(isChecked ? 1 : 0);
					}
				});

		// 多媒体相关
		contentPreview
				.setText((report.getContent() == null ? "" : report.getContent()));
		//设置已/未处状态
		handledToggle.setChecked(report.getVerifyId()<0||report.getVerifyId()==1);
		// A negative verifyId or 1 starts the toggle as handled, and any other value starts it as
		// not handled. The listener is added after setChecked, so loading the screen does not
		// overwrite verifyId.
		handledToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				report.setVerifyId(isChecked ? 1 : 0);
			}
		});
		// The preview grid shows the task's existing media; the editable grid below then gets its
		// add tile through showInfImages.
		showInfImagesPreview(report, R.drawable.pic_loading_mini);
		showInfImages(report, R.drawable.add_album);
		// Long-pressing a cell in the editable grid opens the remove/delete menu handled in
		// onContextItemSelected.
		registerForContextMenu(mediaGallery);
		mediaGallery.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				getMenuInflater().inflate(R.menu.report_media_gallery, menu);
			}
		});

		// 注册任务结果接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(ReportDao.checkResultAction);
		// The receiver stays registered for the whole life of the activity and is unregistered in
		// onDestroy.
		actionReceiver = new CheckResultReceiver(this);
		registerReceiver(actionReceiver, filter);
		
		//检查GPS设置，若没有启动，则提示启动。
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // When GPS is off, a toast explains why and the system location settings open in a new
        // task; the report screen stays below it.
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGPSEnabled)
        {
           Toast.makeText(this, Html.fromHtml(getString(R.string.location_service_gps_disabled)),Toast.LENGTH_LONG).show();
           Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           startActivity(intent);
        }
	}

	/** 标题区域 */
	public void buildTitle(String name, boolean back, String right) {
		// Fills the shared title bar; when back is true the back button behaves like the hardware
		// back key, so an open media picker is closed first.
		TextView title_txt = (TextView) findViewById(R.id.report_title_txt);
		Button title_back = (Button) findViewById(R.id.report_title_back);

		title_txt.setText(name);

		if (back) {
			title_back.setVisibility(View.VISIBLE);
			title_back.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
		} else {
			title_back.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Menu info can be null, and then the action applies to position 0.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int index = 0;
		if (menuInfo != null) {
			index = menuInfo.position;
		}
		// Grid positions are flattened in the order images, then audio, then video, where the
		// video list also holds the kind-100 add tile. Example: 2 images, 1 sound and 2 video
		// entries; position 3 is video index 3-2-1=0, and position 1 is image 1.
		int photoBound = report.getImageList().size();
		int soundBound = report.getAudioList().size();
		int videoBound = report.getVideoList().size();
		switch (item.getItemId()) {
		case R.id.report_menuRemoveMedia:
			if (index < photoBound) {
				mediaHelper.removePhotoAt(report, mediaGallery, index);
			} else if (index < photoBound + soundBound) {
				mediaHelper.removeSoundAt(report, mediaGallery, index
						- photoBound);
			} else if (index < photoBound + soundBound + videoBound) {
				// The add tile lives in the video list, so it is caught here and refused instead
				// of being removed like real media.
				if (report.getVideoList().get(index - photoBound - soundBound)
						.getMediaKind() == 100) {
					new AlertDialog.Builder(this).setMessage("这是一张添加操作图片，您不能执行移除操作！")
							.setPositiveButton("确定", null).show();
				} else {
					mediaHelper.removeVideoAt(report, mediaGallery, index
							- photoBound - soundBound);
				}

			}
			break;
		case R.id.report_menuDeleteMedia:
			if (index < photoBound) {
				mediaHelper.confirmDeletePhoto(this, report, mediaGallery,
						index);
			} else if (index < photoBound + soundBound) {
				mediaHelper.confirmDeleteSound(this, report, mediaGallery,
						index - photoBound);
			} else if (index < photoBound + soundBound + videoBound) {
				if (report.getVideoList().get(index - photoBound - soundBound)
						.getMediaKind() == 100) {
					new AlertDialog.Builder(this)
							.setMessage("这是一张添加多媒体的操作图片，您不能执行删除操作！")
							.setPositiveButton("确定", null).show();
				} else {
					mediaHelper.confirmDeleteVideo(this, report, mediaGallery,
							index - photoBound - soundBound);
				}
			}
			break;
		}
		// The superclass result is returned for every item, including the two handled above.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_btn:
			boolean flag = true;
			// The certificate number is copied from the loaded profile before validation, so it is
			// set even when submission stops at a failed check.
			report.setCertificateNo(userInfo.getCertificateNo());

			Animation shake = AnimationUtils.loadAnimation(this,
					R.anim.shake);
			// Checks run in a fixed order and only the first failure is reported: name present,
			// name at least 2 trimmed characters, phone present, phone valid, description present,
			// at least one image. The failing field shakes and a toast explains the problem.
			if ("".equals(nameEdit.getText().toString().trim())) {
				flag = false;
				nameEdit.startAnimation(shake);
				Toast.makeText(this, R.string.report_name_miss,
						Toast.LENGTH_LONG).show();
			} else if (nameEdit.getText().toString().trim().length() < 2) {
				flag = false;
				nameEdit.startAnimation(shake);
				Toast.makeText(this, R.string.report_name_invalid,
						Toast.LENGTH_LONG).show();
			} else if ("".equals(phoneEdit.getText().toString().trim())) {
				flag = false;
				phoneEdit.startAnimation(shake);
				Toast.makeText(this, R.string.report_phone_miss,
						Toast.LENGTH_LONG).show();
			} else if (!Validator.isPhoneNumber(phoneEdit.getText().toString()
					.trim())) {
				flag = false;
				phoneEdit.startAnimation(shake);
				Toast.makeText(this, R.string.report_phone_invalid,
						Toast.LENGTH_LONG).show();
			} else if ("".equals(descEdit.getText().toString().trim())) {
				flag = false;
				descEdit.startAnimation(shake);
				Toast.makeText(this, "请填写核查描述", Toast.LENGTH_LONG).show();
			} else if (report.getImageList().size() == 0) {
				flag = false;
				mediaGalleryView.startAnimation(shake);
				Toast.makeText(this, R.string.report_photo_miss,
						Toast.LENGTH_LONG).show();
			}
			if (flag) {
				// Missing media files take priority: the user confirms continuing before any
				// traffic or append prompt is shown.
				int failedTotal = report.getPendingFileCount();
				if (failedTotal > 0) {
					MessageBox.showConfirm(
							this,
							"丢失" + String.valueOf(failedTotal)
									+ "个多媒体文件,是否继续上报？",
							new SubmitConfirmListener(this), null);
					break;
				}

				// A report at stage 2 that already has retry, uploaded or failed media counts is
				// treated as appending media; any other report shows the estimated data usage from
				// getMediaSizeText first.
				if (report.getStage() == 2
						&& (report.getRetryCount() + report.getUploadedCount() + report
								.getFailedCount()) > 0) {
					MessageBox.showConfirm(this, "是否要追加上报多媒体？",
							new SubmitTaskListener(this), null);
				} else {
					MessageBox.showConfirm(this, "您本次提交问题大约会消耗流量"
							+ report.getMediaSizeText() + ",是否确认提交？",
							new SubmitDirectListener(this), null);
				}
			}

			break;
		case R.id.tool_date:
			View timepickerview = LayoutInflater.from(this).inflate(
					R.layout.timepicker, null);
			final WheelDateTimePicker wheelMain = new WheelDateTimePicker(
					timepickerview);

			// The wheel text size is taken from the screen height reported by PublicInspectApp.
			int textSize = PublicInspectApp.getScreenHeight();
			wheelMain.textSize = textSize;

			// The picker always starts at the current device time, not at any date already stored
			// in the report.
			Calendar now = Calendar.getInstance();
			wheelMain.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
					now.get(Calendar.DAY_OF_MONTH),
					now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));

			new AlertDialog.Builder(this)
					.setTitle("选择时间")
					.setView(timepickerview)
					.setPositiveButton("确定",
							new InsertTextListener(this, wheelMain))
					.setNegativeButton("取消", new IgnoreClickListener(this))
					.show();
			break;

		case R.id.tool_location:
			new AlertDialog.Builder(this)
					.setMessage("是否插入位置信息到问题描述中？")
					.setPositiveButton("是", new LocationFillListener(this))
					.setNegativeButton("否", new DismissClickListener(this))
					.create().show();
			break;

		case R.id.tool_meida:
			showMediaPicker();
			break;
		case R.id.location_desc:
			Intent intent = new Intent(this, ChooseLocActivity.class);
			if (this.report != null) {
				// Coordinates are kept in micro-degrees (onActivityResult multiplies by 1E6), so
				// the int cast drops only the fractional part; 39.9 degrees is sent as "39900000".
				String[] locData = {
						String.valueOf((int) report.getLatitude()),
						String.valueOf((int) report.getLongitude()),
						report.getAnjianAddr() };

				intent.putExtra("location", locData);
			}
			// The location screen reuses PHOTO_REQUEST_CODE as its request code, and
			// onActivityResult tells it apart from media results by that value.
			startActivityForResult(intent, ReportMediaUtil.PHOTO_REQUEST_CODE);
			break;
		case R.id.tool_camera:
			// Each media source first hides the picker panel so it is not left open when the
			// capture or pick screen returns.
			if (mediaPickerView.getVisibility() == View.VISIBLE) {
				mediaPickerView.setVisibility(View.GONE);
			}
			mediaHelper.startCameraCapture(this);
			break;
		case R.id.tool_soundrec:
			if (mediaPickerView.getVisibility() == View.VISIBLE) {
				mediaPickerView.setVisibility(View.GONE);
			}
			mediaHelper.startSoundRecording(this);
			break;

		case R.id.tool_videorec:
			if (mediaPickerView.getVisibility() == View.VISIBLE) {
				mediaPickerView.setVisibility(View.GONE);
			}
			mediaHelper.startVideoCapture(this);
			break;

		case R.id.tool_photo:
			if (mediaPickerView.getVisibility() == View.VISIBLE) {
				mediaPickerView.setVisibility(View.GONE);
			}
			// The two numeric arguments choose the request code and media type for the picker: 2/0
			// for photos here and 11/2 for videos below, matching the codes handled in
			// onActivityResult.
			mediaHelper.startMediaPicker(this,2,0);
			break;
		case R.id.tool_soundadd:
			if (mediaPickerView.getVisibility() == View.VISIBLE) {
				mediaPickerView.setVisibility(View.GONE);
			}
			mediaHelper.pickMusicFile(this);
			break;

		case R.id.tool_videoadd:
			if (mediaPickerView.getVisibility() == View.VISIBLE) {
				mediaPickerView.setVisibility(View.GONE);
			}

			mediaHelper.startMediaPicker(this,11,2);
			break;

		case R.id.cancel_add_media:
			// Reverse of showMediaPicker: mediaView plays pick_in and FadeOutAnimationListener
			// receives the picker panel to hide.
			ViewGroup leftLayout = mediaView;
			ViewGroup rightLayout = mediaPickerView;
			Animation leftAnimation = AnimationUtils.loadAnimation(this,
					R.anim.pick_in);

			leftLayout.startAnimation(leftAnimation);
			leftAnimation
					.setAnimationListener(new FadeOutAnimationListener(this,
							rightLayout));
			break;

		}

	}

	@Override
	public void onBackPressed() {
		// The first back press only closes an open media picker; the activity finishes only when
		// the picker is already hidden.
		if (mediaPickerView.getVisibility() == View.VISIBLE) {
			mediaPickerView.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("CheckTaskActivity");
		PageTracker.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd("CheckTaskActivity");
		PageTracker.onPause(this);
	}

	/** 检查图片大小, 超过限制时提示, 否则直接上报 */
	void doSubmit() {
		// Stops at the first image whose file exceeds the configured size and asks once;
		// confirming goes through ReportClickListener, and cancelling dismisses without reporting.
		for (int idx = 0; idx < report.getImageList().size(); idx++) {
			if (!FileUtil.isPhotoSizeAllowed(report.getImageList().get(idx).getUrl())) {
				MessageBox.showConfirm(this, "您选择的单张图片大小超过"
						+ AppConfig.getMaxImageSizeKB()
						+ "KB，可能导致上传不成功，请调整相机分辨率。点击“确定”继续上传，点击“取消”放弃上传。",
						new ReportClickListener(this),
						new DismissClickListener(this));
				return;
			}
		}
		onReport();
	}

	/** 上报问题 */
	public void onReport() {

		// Copies form values into the report at the moment of submission, so text typed after the
		// confirm dialog opened is still included.
		report.setNeedDelete(0);

		// 设置描述信息
		report.setDesc(descEdit.getText().toString());
		// Content is set equal to the new description, replacing the task text shown in
		// contentPreview.
		report.setContent(report.getDesc());
		report.setPersonName(nameEdit.getText().toString());

		//设置处理状态
		if (report.getVerifyId()<0)
			report.setVerifyId(0);
		if (handledToggle.isChecked())
			report.setVerifyId(1);
		

		// 显示进度框
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("请稍候...");
		progressDialog.setMessage("正在上报,请稍候...");
		// The dialog's cancel button is wired to ResetTaskListener; the thread itself is not
		// stopped from this method.
		progressDialog.setButton("取消", new ResetTaskListener(this));
		progressDialog.show();

		// 启动上报线程
		TaskChecker checker = new TaskChecker();
		InspectReport rpt = report;
		CheckTaskThread t = new CheckTaskThread(checker, rpt, this);
		// The thread reports back outside this method; onCreate registers CheckResultReceiver for
		// ReportDao.checkResultAction.
		t.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; cancelled captures, picks and location screens leave the
		// report unchanged.
		if (resultCode == RESULT_OK) {
			try {
				// Request codes 1/2 are images, 3/4 are sound and 10/11 are video; each handler
				// adds to the report and refreshes both gallery views.
				if (requestCode == 1
						|| requestCode == 2) {
					mediaHelper.handleMediaResultDefault(this,requestCode, data, report,mediaGallery,mediaGalleryView);
				} else if (requestCode == 3
						|| requestCode == 4) {
					mediaHelper.handleSoundResult(this, data, report,mediaGallery,mediaGalleryView);
				} else if (requestCode == 10
						|| requestCode == 11) {
					mediaHelper.handleVideoResult(this,requestCode, data, report,mediaGallery,mediaGalleryView);
				}
				// 修改地址描述
				else if (requestCode == ReportMediaUtil.PHOTO_REQUEST_CODE) {
					// A "delete" result resets only the label; the coordinates and address stored
					// in the report stay as they were.
					if (data.getBooleanExtra("delete", false)) {
						locationDesc.setText("插入位置");
					} else {
						// Degrees from the location screen are stored multiplied by 1E6; a missing
						// extra becomes 0.
						report.setLatitude(data
								.getDoubleExtra("latitude", 0) * 1E6);
						report.setLongitude(data.getDoubleExtra(
								"longtitude", 0) * 1E6);
						report.setAnjianAddr(data
								.getStringExtra("addressDesc"));
						locationDesc.setText(data
								.getStringExtra("addressDesc"));

						report.setDistrict(data.getStringExtra("district"));
						report.setStreet(data.getStringExtra("street"));

					}
	
				}
			} catch (Exception e) {
				LogUtil.logError(logTag, e.getMessage());
				Toast.makeText(this, "多媒体或位置信息处理失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The saved report still holds the kind-100 add tile, which is why onCreate strips it when
		// restoring.
		outState.putSerializable("reportBO", report);
		outState.putBoolean("isDisable", true);
		mediaHelper.saveState(outState);
	}

	public void popUpSoftInput(EditText edit) {
		// Clearing and then requesting focus makes the field take focus again, and the keyboard is
		// shown 200 ms later by ShowKeyboardRunnable.
		edit.clearFocus();
		edit.requestFocus();
		edit.postDelayed(new ShowKeyboardRunnable(this), 200);
	}

	/** 显示图片信息 */
	public void showInfImagesPreview(final InspectReport bo, int resource) {
		// The preview appears only when the report has a non-empty media path; otherwise the
		// preview box is hidden and the content box takes the full background.
		if (bo.getMediaPath() != null && !"".equalsIgnoreCase(bo.getMediaPath())) {
			imageAdapter = new ImageAdapter(this, bo.getMediaPath(), resource);
			mediaGalleryPreview.setAdapter(imageAdapter);
			mediaGalleryPreview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// The click handler reads the report from the grid's tag, that is the adapter's copy,
			// not the bo argument.
			mediaGalleryPreview.setTag(imageAdapter.getPublicReportBO());

			mediaGalleryPreview.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView parent, View v,
						int position, long id) {
					InspectReport rpt = (InspectReport) parent.getTag();
					int photoBound = rpt.getImageList().size();
					int soundBound = rpt.getAudioList().size();
					int videoBound = rpt.getVideoList().size();
					((ImageAdapter) ((XGridView) parent).getAdapter())
							.setSelectPos(position);
					((ImageAdapter) ((XGridView) parent).getAdapter())
							.notifyDataSetChanged();
					// Same flattened image/audio/video indexing as the editable grid. A file
					// present locally opens at once; otherwise MultimediaDownloadTask gets the
					// local path as id and the url as destination, and the callbacks open the file
					// or report the error.
					if (position < photoBound) {
						try {
							String filePath = rpt.getImageList().get(position).getUrl();
							String fileId = rpt.getImageList().get(position).getLocalPath();
							File file = new File(filePath);
							if (file.exists()) {
								FileUtil.openFile(CheckTaskActivity.this, file);
							} else {
								MultimediaDownloadTask task = new MultimediaDownloadTask(
										CheckTaskActivity.this);
								task.setSuccessListener(new TaskMediaOpenCallback(
										CheckTaskActivity.this, CheckTaskActivity.this, file));
								task.setFailListener(new TaskMediaErrorCallback(
										CheckTaskActivity.this, CheckTaskActivity.this));
								task.execute(new String[] { fileId, filePath });
							}
						} catch (NullPointerException e) {
							LogUtil.logErrorWithException(logTag,
									"click photo item", e);
						}

					} else if (position < photoBound + soundBound) {
						position -= photoBound;
						try {
							String filePath = rpt.getAudioList().get(position).getUrl();
							String fileId = rpt.getAudioList().get(position).getLocalPath();
							File file = new File(filePath);
							if (file.exists()) {
								FileUtil.openFile(CheckTaskActivity.this, file);
							} else {
								MultimediaDownloadTask task = new MultimediaDownloadTask(
										CheckTaskActivity.this);
								task.setSuccessListener(new TaskMediaOpenCallback(
										CheckTaskActivity.this, CheckTaskActivity.this, file));
								task.setFailListener(new TaskMediaErrorCallback(
										CheckTaskActivity.this, CheckTaskActivity.this));
								task.execute(new String[] { fileId, filePath });
							}
						} catch (NullPointerException e) {
							LogUtil.logErrorWithException(logTag,
									"click sound item", e);
						}

					} else if (position < photoBound + soundBound + videoBound) {
						position -= (photoBound + soundBound);
						try {
							String filePath = rpt.getVideoList().get(position).getUrl();
							String fileId = rpt.getVideoList().get(position).getLocalPath();
							File file = new File(filePath);
							if (file.exists()) {
								FileUtil.openFile(CheckTaskActivity.this, file);
							} else {
								MultimediaDownloadTask task = new MultimediaDownloadTask(
										CheckTaskActivity.this);
								task.setSuccessListener(new TaskMediaOpenCallback(
										CheckTaskActivity.this, CheckTaskActivity.this, file));
								task.setFailListener(new TaskMediaErrorCallback(
										CheckTaskActivity.this, CheckTaskActivity.this));
								task.execute(new String[] { fileId, filePath });
							}
						} catch (NullPointerException e) {
							LogUtil.logErrorWithException(logTag,
									"click video item", e);
						}

					}
				}
			});

		}else{
			findViewById(R.id.media_gallery_preview_box).setVisibility(View.GONE);
			findViewById(R.id.report_content_preview_box).setBackgroundResource(R.drawable.setting_full);
		}
	}

	/** 显示图片信息 */
	public void showInfImages(final InspectReport bo, int resource) {
		// Each call appends another kind-100 add tile to the report's video list, so it must run
		// once per report state; onCreate removes stale tiles after a restore.
		selectedPosition = 0;
		// 追加一个图片占位， 作为添加操作图片
		MultimediaInfo mmbo = new MultimediaInfo("",
				100);
		report.getVideoList().add(mmbo);

		mediaAdapter = new MediaAdapter(this, bo, resource);
		mediaGallery.setAdapter(mediaAdapter);
		mediaGallery.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mediaAdapter.notifyDataSetChanged();

		mediaGallery.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				int photoBound = bo.getImageList().size();
				int soundBound = bo.getAudioList().size();
				int videoBound = bo.getVideoList().size();
				selectedPosition = position;
				mediaAdapter.setSelectedPosition(selectedPosition);
				mediaAdapter.notifyDataSetChanged();
				// Images open in a viewer, sounds play and real videos play; tapping the add tile
				// opens the media picker instead.
				if (position < photoBound) {
					try {
						FileUtil.openFile(CheckTaskActivity.this,
								report.getImageList().get(position).getUrl());
					} catch (NullPointerException e) {
						LogUtil.logErrorWithException(logTag,
								"click photo item", e);
					}
				} else if (position < photoBound + soundBound) {
					position -= photoBound;
					try {
						FileUtil.playSound(CheckTaskActivity.this, bo
								.getAudioList().get(position).getUrl());
					} catch (NullPointerException e) {
						LogUtil.logErrorWithException(logTag,
								"click sound item", e);
					}
				} else if (position < photoBound + soundBound + videoBound) {
					position -= (photoBound + soundBound);
					try {
						if (report.getVideoList().get(position)
								.getMediaKind() == 100) {
							showMediaPicker();
						} else {
							FileUtil.playVideo(CheckTaskActivity.this,
									report.getVideoList().get(position)
											.getUrl());
						}
					} catch (NullPointerException e) {
						LogUtil.logErrorWithException(logTag,
								"click video item", e);
					}

				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The context menu and the broadcast receiver are released before the superclass teardown;
		// nulling the receiver stops a second unregister.
		unregisterForContextMenu(mediaGallery);

		if (actionReceiver != null) {
			unregisterReceiver(actionReceiver);
			actionReceiver = null;
		}

		super.onDestroy();

	}

	final void showMediaPicker() {
		ViewGroup leftLayout = mediaView;
		ViewGroup rightLayout = mediaPickerView;
		// mediaView plays pick_out while FadeInAnimationListener gets the picker panel, which is
		// made visible at once rather than after the animation ends.
		Animation leftAnimation = AnimationUtils.loadAnimation(this,R.anim.pick_out);

		leftLayout.startAnimation(leftAnimation);
		leftAnimation.setAnimationListener(new FadeInAnimationListener(this,rightLayout));
		mediaPickerView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// On each press, when an EditText has focus and the touch falls outside its window bounds,
		// the soft keyboard is hidden. The comparisons are strict, so a touch exactly on an edge
		// counts as outside. With no focus or a non-EditText focus, nothing is hidden.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			boolean isOutSide = true;
			if (v != null && (v instanceof EditText)) {
				int[] pos = { 0, 0 };
				v.getLocationInWindow(pos);
				int top = pos[1];
				int bottom = top + v.getHeight();
				int left = pos[0];
				int right = left + v.getWidth();
				if (event.getX() > left && event.getX() < right
						&& event.getY() > top && event.getY() < bottom) {
					isOutSide = false;
				}
			} else {
				isOutSide = false;
			}
			if (isOutSide) {
				// 如果点击的不是软键盘或者输入框，则隐藏软键
				IBinder windowToken = v.getWindowToken();
				if (null != windowToken) {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(windowToken,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		// The event always continues to normal dispatch, so hiding the keyboard never swallows the
		// touch.
		return super.dispatchTouchEvent(event);
	}

}
