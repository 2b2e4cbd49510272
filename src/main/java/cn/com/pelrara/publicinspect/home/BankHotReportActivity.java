/*
 * Collects a bank hot-spot report made of contact details, device counts, a licence number, a
 * description, a location and attached photos, sounds and videos, then hands the filled
 * InspectReport to a ReportSubmitTask. onCreate restores a saved report or starts a new one, wires
 * the tool buttons to onClick, and fills the location from a previous pick, from the last fix of
 * MainActivity's LocateService, or from the chosen-city preferences. Media come back through
 * onActivityResult and are added by ReportMediaUtil, which keeps the gallery in sync. The gallery
 * lists photos, then sounds, then videos, with an add-media placeholder of kind 100 kept in the
 * video list. Pressing report validates the form and asks the user to confirm through MessageBox
 * before submission continues. A receiver for ReportDao.reportResultAction lives from onCreate to
 * onDestroy.
 */
package cn.com.pelrara.publicinspect.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.DateFormats;
import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.MessageBox;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.Validator;
import cn.com.pelrara.publicinspect.generalsearch.LocateService;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.report.ChooseLocActivity;
import cn.com.pelrara.publicinspect.report.ReportDao;
import cn.com.pelrara.publicinspect.report.adapter.MediaAdapter;
import cn.com.pelrara.publicinspect.report.util.ReportMediaUtil;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.XGridView;
import cn.com.pelrara.publicinspect.widget.datetimepicker.WheelDateTimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

@SuppressLint("SimpleDateFormat")
public class BankHotReportActivity extends Activity implements
		View.OnClickListener {
	ImageButton locationButton;
	ImageButton cameraButton;
	@SuppressWarnings("unused")
	ImageButton photoButton;
	ImageButton soundRecButton;
	ImageButton soundAddButton;
	ImageButton videoRecButton;
	ImageButton videoAddButton;
	@SuppressWarnings("unused")
	TextView descLeftNoView;
	EditText descEdit;
	TextView locationDescView;
	Button reportButton;
	XGridView mediaGallery;
	@SuppressWarnings("unused")
	ViewGroup mediaGalleryView;
	InputMethodManager inputMethodManager;
	ViewGroup locationPickerView;
	Button deleteLocationButton;
	Button editLocationButton;
	Button cancelEditLocationButton;
	ViewGroup pickerView;
	ViewGroup mediaPickerView;
	Button cancelAddMediaButton;
	ViewGroup mediaView;
	ImageButton mediaButton;
	EditText nameEdit;
	EditText phoneEdit;
	private EditText titleEdit;
	private EditText autoDeviceEdit;
	private EditText queryDeviceEdit;
	private EditText licenceNumEdit;
	private EditText belongToEdit;
	private EditText contactNameEdit;
	private EditText contactPhoneEdit;
	@SuppressWarnings("unused")
	private TextView mediaHintView;
	private ImageButton dateButton;
	/**
	 * restoreLocation prefers these fields over every other source whenever locationAddr is set.
	 */
	private double locationLatitude;
	private double locationLongitude;
	private String locationAddr;
	private String locationDistrict;
	private String locationStreet;
	/**
	 * Taken from the "poiType" intent extra; onReport parses it into the report's type id, falling
	 * back to 0.
	 */
	private String poiType;
	/**
	 * Copied from MainActivity's static field in onCreate and may be null, which restoreLocation
	 * checks before reading a fix.
	 */
	public LocateService locateService;
	ProgressDialog progressDialog;
	/**
	 * Also used by BankReportMediaClickListener when it logs failures.
	 */
	String logTag = "[BankHotReportActivity]";
	private ReportMediaUtil mediaHelper;
	private LocationManager locationManager;
	private BroadcastReceiver receiver;
	private AsyncTask submitTask;
	private int retryCount = 0;
	private int sendCount = 0;
	private String titleName = "";
	String successMsg = "您已上报成功";
	/**
	 * Read from the "maintype" and "subtype" intent extras, each defaulting to 0.
	 */
	private int mainType = 0, subType = 0;
	
	/**
	 * Shared with BankReportMediaClickListener, which stores the tapped position in
	 * selectedPosition and pushes it into this adapter.
	 */
	MediaAdapter mediaAdapter = null;
	int selectedPosition = 0;
	/**
	 * The report being edited. It is serialized into the instance state under "reportBO" and read
	 * back in onCreate.
	 */
	InspectReport reportData;
	private InfoPersonalRepository personInfoLoader = new InfoPersonalRepository();
	private UserInfo personInfo = new UserInfo();
	public Calendar calendar = Calendar.getInstance(Locale.CHINA);
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			DateFormats.DATA_FORMAT_YMD_EN.toString());
	/**
	 * Set in restoreLocation: 1 when the chosen city matches the located city and the GPS fix is
	 * used, 0 when the chosen city's stored address and coordinates are used.
	 */
	private int locateMode = 1;

	// Warns when a chosen photo is larger than the configured limit before reporting.
	static void checkPhotoSizeAndReport(BankHotReportActivity activity) {
		// Only the first oversized photo raises a dialog, and the method returns there, leaving
		// the decision to the two listeners. onReport therefore runs directly only when every
		// photo passes FileUtil.isPhotoSizeAllowed, which includes the case of an empty image
		// list.
		for (int i = 0; i < activity.reportData.getImageList().size(); i++) {
			if (!FileUtil.isPhotoSizeAllowed(activity.reportData.getImageList().get(i).getUrl())) {
				MessageBox.showConfirm(activity,
						"您选择的单张图片大小超过"
						+ AppConfig.getMaxImageSizeKB()
						+ "KB，可能导致上传不成功，请调整相机分辨率。点击“确定”继续上传，点击“取消”放弃上传。",
						new OversizePhotoContinueListener(activity), new OversizePhotoCancelListener(activity));
				return;
			}
		}
		activity.onReport();
	}

	/**
	 * Order matters here. reportData must exist before any view is filled from it, showInfImages
	 * appends the placeholder only after the report is restored, and the receiver registered here
	 * is removed in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_hot_report);
		Intent intent = getIntent();
		mainType = intent.getIntExtra("maintype", 0);
		subType = intent.getIntExtra("subtype", 0);
		poiType = intent.getStringExtra("poiType");
		titleName = intent.getStringExtra("titleName");
		buildTitle(titleName, true, "");
		mediaHelper = new ReportMediaUtil();
		InspectReport cachedList = null;
		// Saved state exists only after recreation. The media helper's state is restored together
		// with the report so that the two match.
		if (savedInstanceState != null) {
			cachedList = (InspectReport) savedInstanceState.getSerializable("reportBO");
			mediaHelper.restoreState(savedInstanceState);
		}

		if (cachedList != null) {
			reportData = cachedList;
		} else {
			reportData = new InspectReport();
		}
		personInfo = personInfoLoader.loadUserInfo();
		autoDeviceEdit = (EditText) findViewById(R.id.auto_device);
		queryDeviceEdit = (EditText) findViewById(R.id.query_device);
		belongToEdit = (EditText) findViewById(R.id.belong_to);
		belongToEdit.setHint(titleName);
		// Seeds the report with the title; onReport later replaces this value with the text of the
		// belong-to field.
		reportData.setHandleOpinion(titleName);
		contactNameEdit = (EditText) findViewById(R.id.contact_name);
		contactPhoneEdit = (EditText) findViewById(R.id.contact_phone);
		licenceNumEdit = (EditText) findViewById(R.id.licence_num);
		locationPickerView = (ViewGroup) findViewById(R.id.location_picker_view);
		deleteLocationButton = (Button) findViewById(R.id.delete_location);
		editLocationButton = (Button) findViewById(R.id.edit_location);
		cancelEditLocationButton = (Button) findViewById(R.id.cancel_edit_location);
		pickerView = (ViewGroup) findViewById(R.id.picker_view);
		nameEdit = (EditText) findViewById(R.id.report_name);
		phoneEdit = (EditText) findViewById(R.id.report_phone);
		nameEdit.setClickable(false);
		phoneEdit.setClickable(false);
		descEdit = (EditText) findViewById(R.id.report_desc);
		descLeftNoView = (TextView) findViewById(R.id.report_desc_leftno);
		locationButton = (ImageButton) findViewById(R.id.tool_location);
		cameraButton = (ImageButton) findViewById(R.id.tool_camera);
		photoButton = (ImageButton) findViewById(R.id.tool_photo);
		soundRecButton = (ImageButton) findViewById(R.id.tool_soundrec);
		soundAddButton = (ImageButton) findViewById(R.id.tool_soundadd);
		videoRecButton = (ImageButton) findViewById(R.id.tool_videorec);
		videoAddButton = (ImageButton) findViewById(R.id.tool_videoadd);
		reportButton = (Button) findViewById(R.id.report_btn);
		mediaGallery = (XGridView) findViewById(R.id.media_gallery);
		mediaGalleryView = (ViewGroup) findViewById(R.id.media_gallery_view);
		locationDescView = (TextView) findViewById(R.id.location_desc);
		locationDescView.setClickable(false);
		dateButton = (ImageButton) findViewById(R.id.tool_date);
		mediaPickerView = (ViewGroup) findViewById(R.id.media_picker_view);
		cancelAddMediaButton = (Button) findViewById(R.id.cancel_add_media);
		mediaView = (ViewGroup) findViewById(R.id.media_view);
		mediaButton = (ImageButton) findViewById(R.id.tool_meida);
		mediaHintView = (TextView) findViewById(R.id.media_hint);
		titleEdit = (EditText) findViewById(R.id.news_title);
		locationButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		soundRecButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		videoRecButton.setOnClickListener(this);
		locationDescView.setOnClickListener(this);
		dateButton.setOnClickListener(this);
		soundAddButton.setOnClickListener(this);
		videoAddButton.setOnClickListener(this);
		deleteLocationButton.setOnClickListener(this);
		editLocationButton.setOnClickListener(this);
		cancelEditLocationButton.setOnClickListener(this);
		cancelAddMediaButton.setOnClickListener(this);
		mediaButton.setOnClickListener(this);
		// A report whose address is "CG_JIGUAN" asks for the organisation's contact, so the name
		// and phone fields are enabled and left empty. Otherwise the user's stored name and phone
		// are copied in when they are non-empty.
		if (reportData.getAddress()!=null&&reportData.getAddress().equals("CG_JIGUAN")) {
			nameEdit.setHint("机构联系人姓名");
			phoneEdit.setHint("机构联系人电话");
			nameEdit.setEnabled(true);
			phoneEdit.setEnabled(true);
		}else {
			if (personInfo != null && personInfo.getPersonName() != null
					&& !"".equalsIgnoreCase(personInfo.getPersonName())) {
				nameEdit.setText(personInfo.getPersonName());
			}
			if (personInfo != null && personInfo.getCellPhone() != null
					&& !"".equalsIgnoreCase(personInfo.getCellPhone())) {
				phoneEdit.setText(personInfo.getCellPhone());
			}
		}
		descEdit.addTextChangedListener(new DescTextWatcher(this));
		locationDescView.setText("插入位置");
		locateService = MainActivity.locateService;
		// Must run after locateService is assigned, because it may read the last fix.
		restoreLocation();
		mediaGallery.clearFocus();
		nameEdit.setFocusableInTouchMode(true);
		nameEdit.requestFocus();
		// ShowKeyboardTask is scheduled 300 ms later on the Timer's own background thread, not on
		// the UI thread.
		Timer timer = new Timer();
		timer.schedule(new ShowKeyboardTask(this), 300);
		// Appends the add-media placeholder if it is missing and installs the gallery adapter. A
		// report restored after recreation may already hold the placeholder, and the scan in
		// showInfImages detects that.
		showInfImages(reportData, R.drawable.add_album);
		registerForContextMenu(mediaGallery);
		mediaGallery.setOnCreateContextMenuListener(new BankReportMediaMenuListener(this));
		// Submission results arrive as broadcasts; this registration is paired with
		// unregisterReceiver in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ReportDao.reportResultAction);
		receiver = new ReportResultReceiver(this);
		registerReceiver(receiver, filter);
		
		// When GPS is off, the user is sent to the system location settings while this form stays
		// open underneath.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean isOpen = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!isOpen) {
			Toast.makeText(this, Html.fromHtml(getString(R.string.location_service_gps_disabled)), Toast.LENGTH_LONG)
					.show();
			Intent intent2 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
		}

	}
	
	/**
	 * Sets the header text and either shows the back button, which finishes this activity, or
	 * hides it.
	 */
	public void buildTitle(String title , boolean isBack , String info){
		TextView titleTxt = (TextView) findViewById(R.id.report_title_txt);
		Button titleBack = (Button) findViewById(R.id.report_title_back);
		titleTxt.setText(title);
		if(isBack){
			titleBack.setVisibility(View.VISIBLE);
			titleBack.setOnClickListener(new BankHotReportBackListener(this));
		}else{
			titleBack.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the long-pressed gallery position back to a list, since positions run through photos,
	 * then sounds, then videos. With 2 photos, 1 sound and 3 videos, position 4 is video index 4 -
	 * 2 - 1 = 1. A missing menu info falls back to position 0, and positions past the last video
	 * do nothing.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		int position = (info != null) ? info.position : 0;		
		int photoCount = reportData.getImageList().size();
		int soundCount = reportData.getAudioList().size();
		int videoCount = reportData.getVideoList().size();
		switch (item.getItemId())
		{
		case R.id.report_menuDeleteMedia:
			if (position < photoCount)
			{
				mediaHelper.confirmDeletePhoto(this, reportData, mediaGallery, position);
			}
			else if (position < photoCount + soundCount)
			{
				mediaHelper.confirmDeleteSound(this, reportData, mediaGallery, position - photoCount);
			}
			else if (position < photoCount + soundCount + videoCount)
			{
				position = position - photoCount - soundCount;
				 MultimediaInfo tag = reportData.getVideoList().get(position); 
				 // Kind 100 marks the add-media tile, so deleting it is refused with a message.
				 if(tag.getMediaKind() == 100)
		        {
		          new AlertDialog.Builder(this)
		                .setMessage("这是一张添加多媒体的操作图片，您不能执行删除操作！")
						.setPositiveButton("确定", null)
						.show();
		        } else
		        {
				mediaHelper.confirmDeleteVideo(this, reportData, mediaGallery, position);
		        }
			}
			break;
			
		case R.id.report_menuRemoveMedia:
			if (position < photoCount)
			{
				mediaHelper.removePhotoAt(reportData, mediaGallery, position);
			}
			else if (position < photoCount + soundCount)
			{
				mediaHelper.removeSoundAt(reportData, mediaGallery, position - photoCount);
			}
			else if (position < photoCount + soundCount + videoCount)
			{		
				position = position - photoCount - soundCount;
				MultimediaInfo tag = reportData.getVideoList().get(position);
				// The add-media tile is protected from removal in the same way.
				if(tag.getMediaKind() == 100){
					new AlertDialog.Builder(this)
                    .setMessage("这是一张添加操作图片，您不能执行移除操作！")
					.setPositiveButton("确定", null)
					.show();
				}else{
					mediaHelper.removeVideoAt(reportData, mediaGallery, position);
				}
			}
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Fills the report's location from the first source available: the fields of a previous pick;
	 * the last GPS fix, when the chosen city equals the located city; or the chosen city's stored
	 * address and coordinates. Called from onCreate, and again from onReport when either
	 * coordinate is still 0.
	 */
	void restoreLocation() {
		if (locationAddr != null && locationAddr != "") {
			locationDescView.setText(locationAddr);
			reportData.setLatitude(locationLatitude);
			reportData.setLongitude(locationLongitude);
			reportData.setAnjianAddr(locationAddr);
			reportData.setDistrict(locationDistrict);
			reportData.setStreet(locationStreet);
		} else {
			String chooseCityCode = AppConfig
					.getChoosedCityLatitude();
			String locationCityCode = SharedPrefTool.getValue(
					"SP_LOCATE_CITY",
					"LOCATE_CITY_CODE", "");
			// Compares the value from AppConfig.getChoosedCityLatitude with the LOCATE_CITY_CODE
			// preference, ignoring case.
			if (chooseCityCode.equalsIgnoreCase(locationCityCode)) {
				locateMode = 1;
				if (locateService != null
						&& locateService.getLastLocation() != null) {
					String locAnjianAddStr = locateService.getLastLocation()
							.getAddrStr();
					// A fix without an address string leaves the report's location as it was.
					if (locAnjianAddStr != null
							&& !"".equalsIgnoreCase(locAnjianAddStr)) {
						locationDescView.setText(locateService
								.getLastLocation().getAddrStr());
						reportData.setAnjianAddr(locateService
								.getLastLocation().getAddrStr());
						reportData.setDistrict(locateService.getLastLocation()
								.getDistrict());
						reportData.setStreet(locateService.getLastLocation()
								.getStreet());
						// Fix coordinates are scaled by one million before they are stored, so
						// 31.2 degrees becomes 31200000.0. The location picker's result is scaled
						// the same way in onActivityResult.
						reportData.setLatitude(locateService.getLastLocation()
								.getLatitude() * 1E06);
						reportData.setLongitude(locateService
								.getLastLocation().getLongitude()
								* 1E06);
					}
				}
			} else {
				locateMode = 0;
				String[] latLng = SharedPrefTool
						.getValueArray("SP_CHOOSED_CITY",
								new String[] { "CHOOSED_CITY_ADDR",
										"CHOOSED_CITY_LATITUDE",
										"CHOOSED_CITY_LONGITUDE" });
				// Missing preferences leave the report unchanged; -1.0 is given as NumberParser's
				// default for the two coordinates.
				if (latLng != null) {
					locationDescView.setText(latLng[0]);
					reportData.setAnjianAddr(latLng[0]);
					reportData.setLatitude(NumberParser.parseDouble(latLng[1], -1.0));
					reportData.setLongitude(NumberParser.parseDouble(latLng[2], -1.0));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Animation animation;
		switch (v.getId()) {
		case R.id.tool_location:
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("是否插入位置信息到问题描述中？");
			dialog.setPositiveButton("是", new LocationDialogYesListener(this));
			dialog.setNegativeButton("否", new LocationDialogNoListener(this));
			dialog.create().show();
			break;
		case R.id.tool_camera:
			// Each capture or picker action first hides the media picker panel so that it is not
			// left open behind the launched screen.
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
		case R.id.report_btn:
			// The checks form an else-if chain, so only the first failing field is shaken and
			// reported. The order is: contact name, the name's two-character minimum, contact
			// phone, the phone's format, description, the two device counts, licence number, and
			// finally at least one photo.
			boolean result = true;
			animation = AnimationUtils.loadAnimation(this, R.anim.shake);
			if ("".equals(contactNameEdit.getText().toString().trim())) {
				result = false;
				contactNameEdit.startAnimation(animation);
				Toast.makeText(this, "请输入机构联系人姓名", Toast.LENGTH_LONG).show();
			}else if (contactNameEdit.getText().toString().trim().length() < 2) {
				result = false;
				contactNameEdit.startAnimation(animation);
				Toast.makeText(this, R.string.report_name_invalid,
						Toast.LENGTH_LONG).show();
			} else if ("".equals(contactPhoneEdit.getText().toString().trim())) {
				result = false;
				contactPhoneEdit.startAnimation(animation);
				Toast.makeText(this, "请输入机构联系人电话", Toast.LENGTH_LONG).show();
			} else if (!Validator.isPhoneNumber(contactPhoneEdit.getText().toString().trim())) {
				result = false;
				contactPhoneEdit.startAnimation(animation);
				Toast.makeText(this, R.string.report_phone_invalid,
						Toast.LENGTH_LONG).show();
			}else if ("".equals(descEdit.getText().toString().trim())) {
				result = false;
				descEdit.startAnimation(animation);
				Toast.makeText(this, R.string.report_desc_miss,
						Toast.LENGTH_LONG).show();
			} else if ("".equals(autoDeviceEdit.getText().toString().trim())) {
				result = false;
				autoDeviceEdit.startAnimation(animation);
				Toast.makeText(this, "请输入自助设备数", Toast.LENGTH_LONG).show();
			} else if ("".equals(queryDeviceEdit.getText().toString().trim())) {
				result = false;
				queryDeviceEdit.startAnimation(animation);
				Toast.makeText(this, "请输入查询设备数", Toast.LENGTH_LONG).show();
			} else if ("".equals(licenceNumEdit.getText().toString().trim())) {
				result = false;
				licenceNumEdit.startAnimation(animation);
				Toast.makeText(this, "请输入营业证号", Toast.LENGTH_LONG).show();
			} else if (reportData.getImageList().size() == 0) {
				result = false;
				mediaGalleryView.startAnimation(animation);
				Toast.makeText(this, R.string.report_photo_miss,
						Toast.LENGTH_LONG).show();
			}
			if (result) {
				// When a profile was loaded, the user's certificate number is copied into the
				// report before any confirmation is shown.
				if (personInfo != null) {
					reportData.setCertificateNo(personInfo.getCertificateNo());
				}
				// Attachments whose local file is gone are reported to the user as lost media files.
				// The user must confirm before the report continues.
				int leftNo = reportData.getPendingFileCount();
				if (leftNo > 0) {
					MessageBox.showConfirm(BankHotReportActivity.this,"丢失" + String.valueOf(leftNo) + "个多媒体文件,是否继续上报？", 
						new LostMediaContinueListener(this), null);
				} else if (reportData.getStage() == 2 && reportData.getRetryCount() + reportData.getUploadedCount() + reportData.getFailedCount() > 0) {
					MessageBox.showConfirm(BankHotReportActivity.this,"是否要追加上报多媒体？", new AppendMediaListener(this), null);
				} else {
					// Otherwise the confirmation shows the estimated data size of the report's
					// media.
					MessageBox.showConfirm(this,
							"您本次提交问题大约会消耗流量" + reportData.getMediaSizeText() + ",是否确认提交？", new ReportOnClickListener(this), null);
				}
			}
			break;
		case R.id.tool_photo:
			if (mediaPickerView.getVisibility() == View.VISIBLE) {
				mediaPickerView.setVisibility(View.GONE);
			}
			mediaHelper.startMediaPicker(this, 2, 0);
			break;
		case R.id.tool_videorec:
			if (mediaPickerView.getVisibility() == View.VISIBLE) {
				mediaPickerView.setVisibility(View.GONE);
			}
			mediaHelper.startVideoCapture(this);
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
			mediaHelper.startMediaPicker(this, 11, 2);
			break;
		// Tapping the location label slides pickerView out and shows the location action panel.
		case R.id.location_desc:
			animateOut(pickerView, locationPickerView);
			locationPickerView.setVisibility(View.VISIBLE);
			break;
		case R.id.delete_location:
			locationPickerView.setVisibility(View.GONE);
			locationDescView.setText("插入位置");
			// Clearing sets both coordinates to 0, which onReport treats as no location and
			// refills through restoreLocation.
			if (reportData != null) {
				reportData.setLatitude(0);
				reportData.setLongitude(0);
				reportData.setAnjianAddr("");
			}
			break;
		case R.id.edit_location:
			locationPickerView.setVisibility(View.GONE);
			Intent intent = new Intent(this, ChooseLocActivity.class);
			if (reportData != null) {
				// The coordinates are passed as truncated integers of the stored values, which are
				// scaled by one million when they come from a fix or the picker. For example,
				// 31200000.7 is sent as "31200000".
				intent.putExtra("location", new String[] {
						"" + (int) reportData.getLatitude(),
						"" + (int) reportData.getLongitude(),
						reportData.getAnjianAddr() });
			}
			// The picker's result comes back under this request code, which onActivityResult
			// handles as a location rather than as media.
			startActivityForResult(intent, ReportMediaUtil.PHOTO_REQUEST_CODE);
			break;
		case R.id.cancel_edit_location:
			animateIn(pickerView, locationPickerView);
			break;
		case R.id.tool_date:
			LayoutInflater inflater = LayoutInflater
					.from(BankHotReportActivity.this);

			View timePickerView = inflater.inflate(R.layout.timepicker, null);
			final WheelDateTimePicker dateTimePicker = new WheelDateTimePicker(
					timePickerView);
			dateTimePicker.textSize = PublicInspectApp.getScreenHeight();
			Calendar calendar = Calendar.getInstance();
			// The picker starts at the current date and time. Calendar months are zero-based, so
			// January is passed as 0.
			dateTimePicker.init(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH),
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE));

			new AlertDialog.Builder(this)
					.setTitle("选择时间")
					.setView(timePickerView)
					.setPositiveButton("确定",
							new DatePickConfirmListener(this, dateTimePicker))
					.setNegativeButton("取消", new DismissOnClickListener(this))
					.show();
			break;
		case R.id.cancel_add_media:
			animateIn(mediaView, mediaPickerView);
			break;
		case R.id.tool_meida:
			showMediaPicker();
			break;
		}
	}

	/**
	 * Back closes an open location panel first, then an open media panel, and only leaves the
	 * screen when neither is showing.
	 */
	@Override
	public void onBackPressed() {
		if (locationPickerView.getVisibility() == View.VISIBLE) {
			locationPickerView.setVisibility(View.GONE);
		} else if (mediaPickerView.getVisibility() == View.VISIBLE) {
			mediaPickerView.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Copies the form into the report and starts the submission. Form fields go into general
	 * report fields: contact name into sourceName, contact phone into sourceType, the auto-device
	 * count into statusId, the query-device count into pageSize, belong-to into handleOpinion and
	 * the licence number into handleResult. Counts that do not parse become 0.
	 */
	public void onReport() {
		reportData.setNeedDelete(0);
		reportData.setPersonName(nameEdit.getText().toString());
		reportData.setCellPhone(phoneEdit.getText().toString());
		reportData.setSourceName(contactNameEdit.getText().toString());
		reportData.setSourceType(contactPhoneEdit.getText().toString());
		reportData.setStatusId(NumberParser.parseInt(autoDeviceEdit.getText().toString(), 0));
		reportData.setPageSize(NumberParser.parseInt(queryDeviceEdit.getText().toString(), 0));
		reportData.setHandleOpinion(belongToEdit.getText().toString());
		reportData.setHandleResult(licenceNumEdit.getText().toString());
		reportData.setTypeId(NumberParser.parseInt(poiType, 0));
		reportData.setReportTag(titleEdit.getText().toString());
		// A coordinate of exactly 0 means no location was set or it was cleared, so the default
		// sources are tried again before sending.
		if (reportData.getLatitude() == 0 || reportData.getLongitude() == 0){
			restoreLocation();
		}
		// The task receives the latitude and longitude as its parameters, and the field keeps a
		// reference to it.
		submitTask = new ReportSubmitTask(this);
		submitTask.execute(new Double[] { reportData.getLatitude(),
				reportData.getLongitude() });
	}

	/**
	 * Only RESULT_OK results are handled. Codes 1 and 2 go to the default media handler, 3 and 4
	 * to sound, 10 and 11 to video, and PHOTO_REQUEST_CODE carries the location picker's result.
	 * Any exception, including one from a null intent, is logged and that result is dropped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			try {
				if (requestCode == 1 || requestCode == 2) {
					mediaHelper.handleMediaResultDefault(this, requestCode, data, reportData,
							mediaGallery, mediaGalleryView);
				} else if (requestCode == 3 || requestCode == 4) {
					mediaHelper.handleSoundResult(this, data, reportData,
							mediaGallery, mediaGalleryView);
				} else if (requestCode == 10 || requestCode == 11) {
					mediaHelper.handleVideoResult(this, requestCode, data, reportData,
							mediaGallery, mediaGalleryView);
				} else if (requestCode == ReportMediaUtil.PHOTO_REQUEST_CODE) {
					// A "delete" result only resets the label to the default prompt.
					if (data.getBooleanExtra("delete", false)) {
						locationDescView.setText("插入位置");
					} else {
						// Picker degrees are scaled by one million, like the GPS fix, so 121.5 is
						// stored as 121500000.0.
						reportData.setLatitude(data.getDoubleExtra("latitude",
								0) * 1E06);
						reportData.setLongitude(data.getDoubleExtra(
								"longtitude", 0)
								* 1E06);
						reportData.setAnjianAddr(data
								.getStringExtra("addressDesc"));
						locationDescView.setText(data
								.getStringExtra("addressDesc"));

						reportData.setDistrict(data.getStringExtra("district"));
						reportData.setStreet(data.getStringExtra("street"));
					}
				}
			} catch (Exception e) {
				LogUtil.logError(logTag, e.getMessage());
			}
		}

	}

	/**
	 * Stores the report under "reportBO", the key onCreate reads, plus the media helper's state
	 * for its restoreState call.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putSerializable("reportBO", reportData);
		outState.putBoolean("isDisable", true);
		mediaHelper.saveState(outState);
	}

	/**
	 * Clearing and then requesting focus makes the field regain focus even if it already had it.
	 * ShowKeyboardRunnable is posted to run 200 ms later on the UI thread.
	 */
	public void popUpSoftInput(final EditText editText) {
		editText.clearFocus();
		editText.requestFocus();
		editText.postDelayed(new ShowKeyboardRunnable(this), 200);
	}

	/**
	 * Each call appends the placeholder unless one is present, and replaces the adapter. The item listener sees the
	 * report passed in, while the placeholder goes into this.reportData.
	 */
	public void showInfImages(final InspectReport reportData,int resource){
		// The highlighted tile resets to the first position whenever the adapter is rebuilt.
		selectedPosition = 0;
		// Placeholder entry shown as the "add media" tile
		MultimediaInfo pic = new MultimediaInfo("", 100);
		boolean hasPlaceholder = false;
		// No placeholder is added when any entry of kind 100 is already present, so each call adds
		// at most one.
		for (int i = 0; i < this.reportData.getVideoList().size(); i++) {
			if (this.reportData.getVideoList().get(i).getMediaKind() == 100) {
				hasPlaceholder = true;
			}
		}
		if (!hasPlaceholder) {
			this.reportData.getVideoList().add(pic);
		}
		// A new adapter and item listener are installed on every call, so the listener always sees
		// the report passed in here.
		mediaAdapter = new MediaAdapter(this, reportData,resource);
		mediaGallery.setAdapter(mediaAdapter);
		mediaGallery.setSelector(new ColorDrawable(0));
		mediaAdapter.notifyDataSetChanged();
		mediaGallery.setOnItemClickListener(new BankReportMediaClickListener(this, reportData));
	}
	
	
	@Override
	protected void onDestroy()
	{
		// receiver is set to null after unregistering, so a later pass does not unregister it a
		// second time.
		unregisterForContextMenu(mediaGallery);
		if (receiver != null)
		{
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	/**
	 * Plays the slide-out animation on fromView, and the listener shows toView when it ends. Both
	 * callers also make toView visible right away.
	 */
	private void animateOut(final ViewGroup fromView,final ViewGroup toView) {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.pick_out);
		fromView.startAnimation(animation);
		animation.setAnimationListener(new ShowOnAnimationEndListener(this, toView));
	}
	/**
	 * Reverses animateOut: plays the slide-in animation on fromView and hides toView when it ends.
	 */
	private void animateIn(final ViewGroup fromView,final ViewGroup toView) {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.pick_in);
		fromView.startAnimation(animation);
		animation.setAnimationListener(new HideOnAnimationEndListener(this, toView));
	}
	final void showMediaPicker()
	{
		animateOut(mediaView, mediaPickerView);
		mediaPickerView.setVisibility(ViewGroup.VISIBLE);
	}
	
	/**
	 * On each touch-down, hides the soft keyboard when an EditText has focus and the touch falls
	 * outside its window rectangle. The comparisons are strict: for a field at (20, 100) sized 300
	 * by 50, a touch at (50, 150) sits on the bottom edge and hides the keyboard, while (50, 149)
	 * keeps it. The event is always passed on, so the tap still reaches its target.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			boolean shouldHide = false;
			View v = getCurrentFocus();
			if (v != null && v instanceof EditText) {
				int[] pos = new int[] { 0, 0 };
				v.getLocationInWindow(pos);
				float x = pos[0];
				float y = pos[1];
				float right = pos[0] + v.getWidth();
				float bottom = pos[1] + v.getHeight();
				if (!(ev.getX() > x && ev.getX() < right && ev.getY() > y && ev
						.getY() < bottom)) {
					shouldHide = true;
				}
			} else {
				shouldHide = false;
			}
			if (shouldHide) {
				IBinder token = v.getWindowToken();
				if (token != null) {
					InputMethodManager im = (InputMethodManager) this
							.getSystemService(INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(token,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
