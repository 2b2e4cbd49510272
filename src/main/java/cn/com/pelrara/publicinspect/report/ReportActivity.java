/*
 * Collects a single report from the user, which may be a tip, a complaint, a question or a special
 * report chosen by the pageType extra. The report holds a description, a name and phone, a
 * location, and photos, sounds and videos, and it lives in the shared InspectReport field reportBO
 * until it is sent. onCreate reads the intent extras and restores any saved report. It then shows
 * or hides sections by page type, fills the category spinners through ReportMediaUtil, applies a
 * location and builds the media gallery. The submit button checks the fields in order and opens a
 * confirmation dialog. onReport writes the final content into reportBO and starts
 * CoordinateConvertTask, and results arrive as broadcasts handled by ReportResultReceiver.
 */
package cn.com.pelrara.publicinspect.report;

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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Html;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.DateFormats;
import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.LoginDao;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.MessageBox;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.Validator;
import cn.com.pelrara.publicinspect.generalsearch.LocateService;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.report.adapter.MediaAdapter;
import cn.com.pelrara.publicinspect.report.util.ReportMediaUtil;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.SwitchButton;
import cn.com.pelrara.publicinspect.widget.XGridView;
import cn.com.pelrara.publicinspect.widget.datetimepicker.WheelDateTimePicker;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

/**
 * Serves as the single click listener for every tool, location and submit button wired up in
 * onCreate, and dispatches on the view id in onClick.
 */
public class ReportActivity extends Activity implements View.OnClickListener {
	/**
	 * Built once from the pattern held in DateFormats and shared by all instances through the
	 * static field.
	 */
	public static final SimpleDateFormat DATE_FORMAT =
			new SimpleDateFormat(DateFormats.DATA_FORMAT_YMD_EN.toString());
	/**
	 * Copied from MainActivity.locateService in onCreate, so it can be null; applyLocation checks
	 * it before reading the last fix.
	 */
	public LocateService locateService;
	/**
	 * Created in onCreate before any saved state is read, because restoreState and the spinner
	 * setups need it; its state is written back in onSaveInstanceState.
	 */
	private ReportMediaUtil reportHelper;
	public Calendar calendar = Calendar.getInstance(Locale.CHINA);
    String logTag = "[ReportActivity]";
    private Spinner rectypeSpinner;
    private Spinner eventtypeSpinner;
    private Spinner maintypeSpinner;
    private Spinner subtypeSpinner;
    EditText descEdit;
	private EditText contactPhoneEdit;
	private ImageButton dateButton;
    private BroadcastReceiver receiver;
    ImageButton locationButton;
    ImageButton cameraButton;
    ImageButton photoButton;
	ImageButton soundRecButton;
	ImageButton soundAddButton;
    ImageButton videoRecButton;
    ImageButton videoAddButton;
	TextView locationDescText;
    EditText nameEdit;
    EditText phoneEdit;
    TextView descLeftText;
    /**
     * The report being edited, which nearly every handler here reads or changes. It is serialized
     * under the key "reportBO" so it survives recreation.
     */
    InspectReport reportBO;
    MediaAdapter mediaAdapter =null;
    /**
     * Reset to 0 by showInfImages and set on each gallery click; it is handed to the adapter so
     * the clicked tile is drawn as selected.
     */
    int selectedPosition = 0;
    /**
     * Holds the CoordinateConvertTask started by onReport.
     */
    private AsyncTask reportTask;
    ProgressDialog progressDialog;
    InputMethodManager inputMethodManager;
    ViewGroup locationPickerLayout;
    ViewGroup pickerLayout;
    
    SwitchButton replySwitch;
    ViewGroup replyLayout;
    TextView replyTitleText;
    ImageButton mediaButton;
    ViewGroup mediaLayout;
    ViewGroup mediaPickerLayout;
    Button cancelAddMediaButton;
    ViewGroup mediaGalleryLayout;
    
    Button reportButton;
    XGridView mediaGallery;
    Button deleteLocationButton;
    Button editLocationButton;
    Button cancelEditLocationButton;    
    private int item = 0;
    private int locateMode = 1;//1：自动定位，0：手动定位。
	int pageType =0;//1：爆料，2：投诉，3：咨询
	private String title = "";
	String tipText ="";
	private InfoPersonalRepository userInfoProvider = new InfoPersonalRepository();
	private UserInfo userInfo = new UserInfo();
	private LinearLayout typeLayout;
	//------------------------------------专案上报 -------------------------------------------//
    private LinearLayout content5Layout;
    private LinearLayout maintypeLayout;
    private LinearLayout eventtypeLayout;
    private EditText titleEdit;
	private TextView mediaHintText;
	//专案上报变量
	private int recType;//类别
	/**
	 * Read from the "eventtype" extra. When pageType is 4, it picks the address code and the
	 * default event spinner entry in onCreate.
	 */
	private int eventType;//事件类别
	private int mainType=0;
	private int subType = 0;
	private LinearLayout parkingLayout;
	private EditText parkingNumEdit;
	private LinearLayout titleLayout;
	private LinearLayout contactPhoneLayout;
	
	//检查图片大小，超过上限时确认后再上报
	void checkImageSizeAndReport() {
		for (int i = 0; i < reportBO.getImageList().size(); i++) {
			if (!FileUtil.isWithinSizeLimit(((MultimediaInfo) reportBO.getImageList().get(i)).getUrl())) {
				MessageBox.showConfirm(this,
						"\u60a8\u9009\u62e9\u7684\u5355\u5f20\u56fe\u7247\u5927\u5c0f\u8d85\u8fc7"
						+ AppConfig.getMaxImageSizeKB()
						+ "KB\uff0c\u53ef\u80fd\u5bfc\u81f4\u4e0a\u4f20\u4e0d\u6210\u529f\uff0c\u8bf7\u8c03\u6574\u76f8\u673a\u5206\u8fa8\u7387\u3002\u70b9\u51fb\u201c\u786e\u5b9a\u201d\u7ee7\u7eed\u4e0a\u4f20\uff0c\u70b9\u51fb\u201c\u53d6\u6d88\u201d\u653e\u5f03\u4e0a\u4f20\u3002",
						new ReportConfirmClickListener(this), new DismissDialogListener(this));
				return;
			}
		}
		onReport();
	}

	/**
	 * Sets the header text and, when showBack is true, shows a back button that finishes the
	 * activity; otherwise the button is removed from the layout.
	 */
	public void buildTitle(String strTitle, boolean showBack, String strSubTitle){
		TextView titleTextView = (TextView) findViewById(R.id.report_title_txt);
		Button backButton = (Button) findViewById(R.id.report_title_back);
		
		titleTextView.setText(strTitle);
		if(showBack){
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					finish();
				}
			});

		}else{
			backButton.setVisibility(View.GONE);
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report);
        // Every numeric extra defaults to 0 when missing; title, addr, district and street stay
        // null when absent.
        Intent intent = this.getIntent();
        item = intent.getIntExtra("item", 0);
        pageType = intent.getIntExtra("pageType", 0);
        title = intent.getStringExtra("title");
        address = intent.getStringExtra("addr");
        latitude = intent.getIntExtra("latitude",0);
        longitude = intent.getIntExtra("longitude",0);
        district = intent.getStringExtra("district");
        street = intent.getStringExtra("street");
		//专案上报参数
		mainType = intent.getIntExtra("maintype", 0);
		subType = intent.getIntExtra("subtype", 0);
        
        recType = intent.getIntExtra("rectype", 0);
        eventType = intent.getIntExtra("eventtype",0);
		buildTitle(title,true,"");
    	//图片等多媒体管理器
    	reportHelper = new ReportMediaUtil();
        // A saved report exists only after recreation, so a first launch always starts from a
        // fresh InspectReport.
        Serializable savedData = null;
		if (savedInstanceState != null) {
			 savedData = savedInstanceState.getSerializable("reportBO");
			 //还原图片等多媒体
        	reportHelper.restoreState(savedInstanceState);
		}
		if (savedData != null) {
			reportBO = (InspectReport)savedData;
		}
		else {
			//初始化案件
			reportBO = new InspectReport();
		}
		// The type id always comes from the "item" extra, even for a restored report.
		reportBO.setTypeId(item);
        userInfo = userInfoProvider.loadUserInfo();
        //选择位置
        locationPickerLayout = (ViewGroup)findViewById(R.id.location_picker_view);
        pickerLayout = (ViewGroup)findViewById(R.id.picker_view);
        //用户名称
        nameEdit = (EditText)findViewById(R.id.report_name);   
        //用户电话
        phoneEdit = (EditText)findViewById(R.id.report_phone);
		nameEdit.setClickable(false);
		phoneEdit.setClickable(false);

        //描述
        descEdit = (EditText)findViewById(R.id.report_desc);
        //描述还可以输入的数量
        descLeftText = (TextView)findViewById(R.id.report_desc_leftno);
        //定位按钮
        locationButton = (ImageButton)findViewById(R.id.tool_location);
        //拍照按钮
        cameraButton = (ImageButton)findViewById(R.id.tool_camera);
        //相册按钮
        photoButton = (ImageButton)findViewById(R.id.tool_photo);
        //录音按钮
        soundRecButton = (ImageButton)findViewById(R.id.tool_soundrec);
		soundAddButton = (ImageButton)findViewById(R.id.tool_soundadd);
        //录像按钮
        videoRecButton = (ImageButton)findViewById(R.id.tool_videorec);
		//添加视频按钮
		 videoAddButton = (ImageButton)findViewById(R.id.tool_videoadd);
        //上报按钮
        reportButton = (Button)findViewById(R.id.report_btn);
        //图片
        mediaGallery = (XGridView)findViewById(R.id.media_gallery);        
        mediaGalleryLayout = (ViewGroup)findViewById(R.id.media_gallery_view); 

        //编辑定位
        editLocationButton = (Button)findViewById(R.id.edit_location);
        //取消定位
        cancelEditLocationButton = (Button)findViewById(R.id.cancel_edit_location);
        //删除定位
        deleteLocationButton = (Button)findViewById(R.id.delete_location);
        
        //当前定位描述
        locationDescText = (TextView)findViewById(R.id.location_desc);
        locationDescText.setClickable(false);
        //日期选择按钮
        dateButton = (ImageButton)findViewById(R.id.tool_date);
        
        //回复布局
        replyLayout = (ViewGroup)findViewById(R.id.report_reply_view);
        //回复开关
        replySwitch = (SwitchButton)findViewById(R.id.report_reply);
		// The reply switch starts checked while its title is set gray. The change listener is
		// attached later, so the color only follows the switch after the first toggle.
		replySwitch.setChecked(true);
        //回复标题描述
        replyTitleText = (TextView)findViewById(R.id.report_reply_title);
        replyTitleText.setTextColor(Color.GRAY);
        
        //选择媒体布局
        mediaPickerLayout = (ViewGroup)findViewById(R.id.media_picker_view);
        //取消选择媒体按钮
        cancelAddMediaButton = (Button)findViewById(R.id.cancel_add_media);
        
        mediaLayout = (ViewGroup)findViewById(R.id.media_view);
		mediaButton = (ImageButton)findViewById(R.id.tool_meida);
		
		//----------------专案add---------------
		typeLayout = (LinearLayout)findViewById(R.id.ll_type);
		rectypeSpinner = (Spinner)findViewById(R.id.event_rectype);
		eventtypeSpinner = (Spinner)findViewById(R.id.event_eventtype);
		maintypeSpinner = (Spinner)findViewById(R.id.event_maintype);
		subtypeSpinner = (Spinner)findViewById(R.id.event_subtype);
		content5Layout = (LinearLayout)findViewById(R.id.report_content5);
		maintypeLayout = (LinearLayout)findViewById(R.id.report_maintype_layout);
		eventtypeLayout = (LinearLayout)findViewById(R.id.report_eventtype_layout);
		mediaHintText = (TextView)findViewById(R.id.media_hint);
		titleEdit = (EditText)findViewById(R.id.news_title);
		parkingLayout = (LinearLayout)findViewById(R.id.tingche);
		parkingNumEdit = (EditText)findViewById(R.id.tingche_num);
		titleLayout = (LinearLayout)findViewById(R.id.title);
		titleLayout.setVisibility(View.GONE);
		contactPhoneLayout = (LinearLayout)findViewById(R.id.contact_phone_layout);
		contactPhoneEdit = (EditText)findViewById(R.id.contact_phone);

		// The type section is hidden when the user has no group id, unless pageType is 4. The
		// later check hides it for every page type except 1 and 4, so it stays visible only for
		// pageType 4, or for pageType 1 with a nonzero group id.
		if(userInfo.getGegeQunId()==0&&pageType!=4){
			typeLayout.setVisibility(View.GONE);
		}
		
        //注册事件
        locationButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        soundRecButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
    	photoButton.setOnClickListener(this);
        videoRecButton.setOnClickListener(this);
        locationDescText.setOnClickListener(this);
        dateButton.setOnClickListener(this);
		soundAddButton.setOnClickListener(this);
		videoAddButton.setOnClickListener(this);
        deleteLocationButton.setOnClickListener(this);
        editLocationButton.setOnClickListener(this);
        cancelEditLocationButton.setOnClickListener(this);
        cancelAddMediaButton.setOnClickListener(this);
		mediaButton.setOnClickListener(this);

		if(pageType!=1&&pageType!=4){
			typeLayout.setVisibility(View.GONE);
		}
        // Chooses the reply section, the success tip, the description hint and the gallery or
        // media button for each page type. Any pageType outside 1 to 4 matches no case and keeps
        // the layout defaults and an empty tipText.
        switch (pageType) {
		case 1://爆料
		case 4:
			replyLayout.setVisibility(View.GONE);
			tipText = "您的爆料已提交成功，我们会尽快处理，谢谢您的参与！";
			descEdit.setHint("请描述问题发生的地点、情况，并至少添加一张问题相关的图片！");
		    locationDescText.setVisibility(View.VISIBLE);
			mediaGalleryLayout.setVisibility(View.VISIBLE);
			mediaButton.setVisibility(View.GONE);
		    break;
	    case 2://投诉
			replyLayout.setVisibility(View.VISIBLE);
			tipText = "您的投诉已提交成功，我们会尽快处理！";
			descEdit.setHint("请详细描述事件发生的时间、地点、内容和投诉对象，以便于我们进行调查！");
			locationDescText.setVisibility(View.GONE);
			mediaGalleryLayout.setVisibility(View.GONE);
			mediaButton.setVisibility(View.VISIBLE);
			break;
		case 3://咨询
			replyLayout.setVisibility(View.GONE);
			tipText = "您的咨询已提交成功，我们会尽快处理！";
			descEdit.setHint("请描述您要咨询的问题！");
			locationDescText.setVisibility(View.GONE);
			mediaGalleryLayout.setVisibility(View.GONE);
			mediaButton.setVisibility(View.VISIBLE);
			break;
	
		}
        
	//-----------------------------专案上报  start-----------------------------------------------//
		if(recType==4){
			reportHelper.setupEventSpinners(ReportActivity.this, reportBO, rectypeSpinner, eventtypeSpinner);
			content5Layout.setVisibility(View.GONE);
			maintypeLayout.setVisibility(View.GONE);
			eventtypeLayout.setBackgroundResource(R.drawable.setting_down);
		}else if(4 == pageType){//标题
			titleLayout.setVisibility(View.VISIBLE);
			contactPhoneLayout.setVisibility(View.VISIBLE);
			content5Layout.setVisibility(View.GONE);
			maintypeLayout.setBackgroundResource(R.drawable.setting_down);
			// Stores a code in the report's address field keyed by eventType. For example,
			// eventType 16 stores "HQSY" and shows the parking row, which onReport then requires.
			// An eventType not listed leaves the address unchanged.
			switch (eventType) {
				case 11:
					reportBO.setAddress("CG_BIANMIN");
					mediaHintText.setVisibility(View.VISIBLE);
				  break;
				case 12:
					reportBO.setAddress("JZ");
					mediaHintText.setVisibility(View.VISIBLE);
				  break;
				case 14:
					reportBO.setAddress("MAINTAIN");
					mediaHintText.setVisibility(View.VISIBLE);
				  break;
				case 16:
					reportBO.setAddress("HQSY");
					parkingLayout.setVisibility(View.VISIBLE);
				  break;
				case 17:
					reportBO.setAddress("SQCS");
					mediaHintText.setVisibility(View.VISIBLE);
				  break;
				case 18:
					reportBO.setAddress("YLJK");
					mediaHintText.setVisibility(View.VISIBLE);
				  break;
				case 19:
					reportBO.setAddress("EXPRESS");
					break;
				case 87:
					reportBO.setAddress("QCFW");
					mediaHintText.setVisibility(View.VISIBLE);
				  break;
					case 88: //机构联系人
						reportBO.setAddress("CG_JIGUAN");
						break;
				case 89:
					reportBO.setAddress("QTFW");
					mediaHintText.setVisibility(View.VISIBLE);
				  break;
				case 90:
					reportBO.setAddress("YH");
					mediaHintText.setVisibility(View.VISIBLE);
				  break;
			}
			reportHelper.setupTypeSpinners(ReportActivity.this, reportBO, rectypeSpinner, eventtypeSpinner,maintypeSpinner);
			// Spinner items are maps whose "ID" entry is compared with eventType as text. The
			// first match is selected; with no match, the spinner keeps its default item.
			for (int i = 0; i < eventtypeSpinner.getAdapter().getCount(); i++) {//根据ID获取在spinner中索引号，实现下拉列表项选中
				if (((HashMap) eventtypeSpinner.getAdapter().getItem(i)).get("ID").equals(eventType+ "")){
					eventtypeSpinner.setSelection(i, true);// 默认选中项
					break;
				}
			}
		}else{
			// Here recType is used directly as a spinner position, not matched against an ID.
			reportHelper.setupCategorySpinners(ReportActivity.this,reportBO, rectypeSpinner, eventtypeSpinner, maintypeSpinner, subtypeSpinner);
			rectypeSpinner.setSelection(recType, true);
		}
		//--------------------------专案上报 end---------------------------------------------//
		
		if(typeLayout.getVisibility()==View.GONE){
			reportBO.setRecTypeId("");
			reportBO.setEventTypeId("");
			reportBO.setMainTypeId("");
			reportBO.setSubTypeId("");
		}

        // The "CG_JIGUAN" code turns the name and phone fields into an organisation contact, with
        // matching hints, and leaves them empty. Any other code prefills them from the stored user
        // info, but only for values that are not empty.
        if((reportBO.getAddress()!=null&&reportBO.getAddress().equals("CG_JIGUAN"))){
			nameEdit.setHint("机构联系人姓名");
			phoneEdit.setHint("机构联系人电话");
			nameEdit.setEnabled(true);
			phoneEdit.setEnabled(true);
		}else{
			//非机构
			if (userInfo!=null&&userInfo.getPersonName()!=null&&!"".equalsIgnoreCase(userInfo.getPersonName())) {
				nameEdit.setText(userInfo.getPersonName());
			}
			if (userInfo!=null&&userInfo.getCellPhone()!=null&&!"".equalsIgnoreCase(userInfo.getCellPhone())) {
				phoneEdit.setText(userInfo.getCellPhone());
			}
		}

		//描述输入监听
		descEdit.addTextChangedListener(new WordCountTextWatcher(this));
        // Sets the default label before applyLocation runs, because applyLocation overwrites it
        // only when it finds an address.
        locationDescText.setText("插入位置");
        //位置服务
	    locateService = MainActivity.locateService;
	    //应用位置信息
        applyLocation();
        //清除媒体瀑布流焦点
        mediaGallery.clearFocus(); 
        //姓名编辑框获取焦点
        nameEdit.setFocusableInTouchMode(true);
        nameEdit.requestFocus();
        //显示键盘
        (new Timer()).schedule(new ShowKeyboardTimerTask(this), 300);
        //回复开关点击事件
        replySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (replySwitch.isChecked()) {
					replyTitleText.setTextColor(Color.BLUE);
				}
				else {
					replyTitleText.setTextColor(Color.GRAY);
				}
				
			}
        });
        
        //还原内容
        if (reportBO.getReportId()>0) {
            titleEdit.setText(reportBO.getReportTag());
            descEdit.setText(reportBO.getContent());
            NumberParser.toInt(reportBO.getEventTypeId(),0);
            reportHelper.setupTypeSpinners(ReportActivity.this,reportBO, rectypeSpinner, eventtypeSpinner, maintypeSpinner);
			for (int i = 0; i < eventtypeSpinner.getAdapter().getCount(); i++) {//根据ID获取在spinner中索引号，实现下拉列表项选中
				if (((HashMap) eventtypeSpinner.getAdapter().getItem(i)).get("ID").equals(""+reportBO.getEventTypeId())){
					eventtypeSpinner.setSelection(i, true);// 默认选中项
					break;
				}
			}
        }
        //显示已经拍照和拍摄的媒体照片        
        showInfImages(reportBO,R.drawable.add_album);
        //注册图片长按菜单回调
        registerForContextMenu(mediaGallery);
        	// The menu items are handled in onContextItemSelected, which maps the pressed position
        	// back onto the three media lists.
        	mediaGallery.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
		{
			public void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo info) {
				MenuInflater menuInflater = getMenuInflater();
				menuInflater.inflate(R.menu.report_media_gallery, menu);

			}

		});    
    	
    	//注册事件监听
        IntentFilter filter = new IntentFilter();
        // The receiver gets report results sent under ReportDao.reportResultAction, and onDestroy
        // unregisters it.
        filter.addAction(ReportDao.reportResultAction);
        receiver = new ReportResultReceiver(this);
        this.registerReceiver(receiver, filter);
        
        //检查GPS是否可用
        locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
        // When GPS is off, a toast is shown and the system location settings are opened for every
        // page type except 3.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        		&&pageType!=3) {
	        Toast.makeText(ReportActivity.this, Html.fromHtml(getString(R.string.location_service_gps_disabled)), Toast.LENGTH_LONG).show();
	        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(settingsIntent);
	    }
    }
    private LocationManager locationManager;
    
    /**
     * 菜单被点击
     */
    @Override
	public boolean onContextItemSelected(MenuItem item)
	{
		
		// Without menu info the position falls back to 0, which is the first photo when any photo
		// exists.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int position = 0;
		if (menuInfo != null)
		{
			position = menuInfo.position;
		}
		// Gallery positions run through images, then sounds, then videos. For example, with 2
		// photos, 1 sound and 2 video entries, positions 0 and 1 are photos, 2 is sound index 0,
		// and 3 and 4 are video indexes 0 and 1. A position past all three lists matches no
		// branch.
		int photoCount = reportBO.getImageList().size();
		int soundCount = reportBO.getAudioList().size();
		int videoCount = reportBO.getVideoList().size();
		switch (item.getItemId())
		{
			// Remove calls the helper's removal directly, while Delete goes through the helper's
			// confirm method first. Both refuse the placeholder of media kind 100 with a dialog.
			case R.id.report_menuRemoveMedia:
			{			
			//移除图片
				if (position<photoCount) {
					reportHelper.removePhotoAt(reportBO, mediaGallery, position);
				}
			//移除声音
				else if (position<photoCount+soundCount) 
				{
					reportHelper.removeSoundAt(reportBO, mediaGallery, position-photoCount);
				}
				//移除视频
				else if(position<photoCount+soundCount+videoCount)
				{
					int videoLocation = position-photoCount-soundCount;
					MultimediaInfo videoItem = (MultimediaInfo) reportBO.getVideoList().get(videoLocation);
					//补丁：判断是否是添加图片按钮，如果是则不允许执行该操作
					if(videoItem.getMediaKind() == 100){
						
						new AlertDialog.Builder(this).setMessage("这是一张添加操作图片，您不能执行移除操作！")
                        .setPositiveButton("确定", null).show();
					}
					else{
						reportHelper.removeVideoAt(reportBO, mediaGallery, videoLocation);
					}
				}
			}
			break;
			case R.id.report_menuDeleteMedia:
			{
				//删除图片
				if (position<photoCount) {
					reportHelper.confirmDeletePhoto(ReportActivity.this,reportBO, mediaGallery, position);
				}
				//删除声音
				else if (position<photoCount+soundCount) 
				{
					reportHelper.confirmDeleteSound(ReportActivity.this, reportBO, mediaGallery, position-photoCount);
				}
				//删除视频
				else if(position<photoCount+soundCount+videoCount)
				{
					int videoLocation = position-photoCount-soundCount;
					MultimediaInfo videoItem = (MultimediaInfo) reportBO.getVideoList().get(videoLocation);
					//补丁：判断是否是添加图片按钮，如果是则不允许执行该操作
					if(videoItem.getMediaKind() == 100){
						
						new AlertDialog.Builder(this).setMessage("这是一张添加多媒体的操作图片，您不能执行删除操作！")
                        .setPositiveButton("确定", null).show();
					}
					else{
						reportHelper.confirmDeleteVideo(ReportActivity.this, reportBO, mediaGallery, videoLocation);
					}
					
				}
			}
			break;
		}
		// Returns the superclass result whichever item was handled.
		return super.onContextItemSelected(item);
	}
    /**
     * Filled from the "addr", "latitude", "longitude", "district" and "street" extras in onCreate
     * and used only by applyLocation.
     */
    private String address;
    private double latitude = 0;
    private double longitude = 0;
    private String district;
    private String street;
    /**
     * 应用位置
     */
    void applyLocation(){	    	
	    	if (address!=null&&!"".equals(address)) {
				locationDescText.setText(address);
				reportBO.setLatitude(latitude);
				reportBO.setLongitude(longitude);
				reportBO.setAnjianAddr(address);
				reportBO.setDistrict(district);
				reportBO.setStreet(street);
			}else{
			String locateCity=SharedPrefTool.getValue("SP_LOCATE_CITY", "LOCATE_CITY_CODE", "");
				if(AppConfig.getCityCode().equalsIgnoreCase(locateCity)){
					locateMode = 1;
					//存在当前定位信息
					if (locateService != null
							&& locateService.getLastLocation() != null) {
				    	// The fix is used only when it carries a non-empty address string; a fix
				    	// with no address changes nothing.
				    	if(locateService.getLastLocation().getAddrStr()!=null&&!"".equalsIgnoreCase(locateService.getLastLocation().getAddrStr())){
				    		locationDescText.setText(locateService.getLastLocation().getAddrStr());
				    		reportBO.setAnjianAddr(locateService.getLastLocation().getAddrStr());
				    		 reportBO.setDistrict(locateService.getLastLocation().getDistrict());
				    		 reportBO.setStreet(locateService.getLastLocation().getStreet());
				    		reportBO.setLatitude(locateService.getLastLocation().getLatitude()*1E6);
							reportBO.setLongitude(locateService.getLastLocation().getLongitude()*1E6);
				    	}					
					}
				}else{//默认为手动定位
					locateMode = 0;
					String []choosedCity=SharedPrefTool.getValueArray("SP_CHOOSED_CITY",new String[]{"CHOOSED_CITY_ADDR","CHOOSED_CITY_LATITUDE","CHOOSED_CITY_LONGITUDE"});
					if(choosedCity!=null){
						locationDescText.setText(choosedCity[0]);
						reportBO.setAnjianAddr(choosedCity[0]);
						reportBO.setLatitude(NumberParser.toDouble(choosedCity[1], -1.0));
						reportBO.setLongitude(NumberParser.toDouble(choosedCity[2], -1.0));
					}
					
				}
			}
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	// Clears the coordinates to 0 and the address to empty. Because onReport reapplies
    	// applyLocation when either coordinate is 0, a location can be filled in again at submit
    	// time.
    	case R.id.delete_location://删除定位
    		
    		locationPickerLayout.setVisibility(View.GONE);
    		locationDescText.setText("插入位置");
    		if(reportBO!=null){
    			reportBO.setLatitude(0);
        		reportBO.setLongitude(0);
    			reportBO.setAnjianAddr("");
    		}
    		
    	break;
    	case R.id.cancel_edit_location://取消编辑定位
    		showPicker(pickerLayout,locationPickerLayout);
    	break;
    	case R.id.edit_location://编辑定位
    		locationPickerLayout.setVisibility(View.GONE);
    		Intent intent = new Intent(ReportActivity.this,ChooseLocActivity.class);
    		if(reportBO!=null){
    			// Coordinates are passed as integer strings with their fractions dropped, so
    			// 31230000.7 is sent as "31230000", together with the street. The chosen result
    			// comes back in onActivityResult.
    			String []location=new String[]{((int)reportBO.getLatitude())+"",((int)reportBO.getLongitude())+"",reportBO.getStreet()};
        		intent.putExtra("location", location);
    		}
    		startActivityForResult(intent, ReportMediaUtil.REQUEST_CHOOSE_LOCATION); 
    	break;
    	case R.id.location_desc:
    		// Animates the tool area out with the picker helpers and shows the location choices,
    		// which the edit, delete and cancel buttons act on.
    		hidePicker(pickerLayout,locationPickerLayout);
			locationPickerLayout.setVisibility(View.VISIBLE);
		break; 
	    case R.id.tool_date:
	    	View dialogView = LayoutInflater.from(ReportActivity.this).inflate(R.layout.timepicker, null);
			WheelDateTimePicker wheelDateTimePicker = new WheelDateTimePicker(dialogView);
			wheelDateTimePicker.textSize =PublicInspectApp.getScreenHeight();
			// This local Calendar hides the field of the same name. It seeds the picker with the
			// current time, and MONTH is zero-based as Calendar returns it.
			Calendar calendar = Calendar.getInstance();
			wheelDateTimePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 
					calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), 
					calendar.get(Calendar.MINUTE));
			
			new AlertDialog.Builder(ReportActivity.this).setTitle("选择时间")
				.setView(dialogView)
				.setPositiveButton("确定", new InsertDateTimeClickListener(this, wheelDateTimePicker))
				.setNegativeButton("取消", new NoopClickListener(this)).show();
	    break;
		 case R.id.tool_meida:
		    showMediaPicker();

		   break;
	 		case R.id.tool_location: // 插入定位    
			    // Asks before acting; the "yes" choice is handed to LocationDialogListener with
			    // this activity.
			    new AlertDialog.Builder(this)
			    .setMessage("是否插入位置信息到问题描述中？")
			    .setPositiveButton("是",new LocationDialogListener(this))
			    .setNegativeButton("否", new DismissClickListener(this)).create()
			    .show();
			   
			break;
    		case R.id.tool_camera:
    			// Each media tool closes the media picker first, then hands the capture or choice
    			// to ReportMediaUtil; the result comes back in onActivityResult.
    			if (mediaPickerLayout.getVisibility()==View.VISIBLE) { 
    				mediaPickerLayout.setVisibility(View.GONE);
    			}
    		reportHelper.startCameraCapture(this);
    		break;
    		case R.id.tool_photo: 
    			if (mediaPickerLayout.getVisibility()==View.VISIBLE) {
    				mediaPickerLayout.setVisibility(View.GONE);
    			}
    			reportHelper.startMediaPicker(this, 2, 0);
    		break;
    		case R.id.tool_soundrec: 
    			if (mediaPickerLayout.getVisibility()==View.VISIBLE) { 
    				mediaPickerLayout.setVisibility(View.GONE);
    			}
    			reportHelper.startSoundRecording(this);
    		break;
			case R.id.tool_soundadd: 
				if (mediaPickerLayout.getVisibility()==View.VISIBLE) { 
					mediaPickerLayout.setVisibility(View.GONE);
				}
				reportHelper.pickMusicFile(this);
			break;
    		case R.id.tool_videorec: 
    			if (mediaPickerLayout.getVisibility()==View.VISIBLE) { 
    				mediaPickerLayout.setVisibility(View.GONE);
    			}
    			reportHelper.startVideoCapture(ReportActivity.this);
    		break;
			case R.id.tool_videoadd:
				if (mediaPickerLayout.getVisibility()==View.VISIBLE) {
					mediaPickerLayout.setVisibility(View.GONE);
				}
				reportHelper.startMediaPicker(this, 11, 2);
				break;
    		case R.id.cancel_add_media: 
    			showPicker(mediaLayout,mediaPickerLayout);
    		break;
    		case R.id.report_btn://提交上报
				Animation animationsub = AnimationUtils.loadAnimation(this,
						R.anim.shake);
				//提交前验证
				boolean validated = false;
				// Checks the fields in a fixed order and stops at the first failure, shaking that
				// field and showing a toast: name, then phone, then description, then at least one
				// image for page types 1 and 4. A name must be at least 2 characters after
				// trimming, so "A " fails. The two branches differ only in the missing-name and
				// missing-phone messages.
				if((reportBO.getAddress()!=null&&reportBO.getAddress().equals("CG_JIGUAN"))){
					// 检查用户姓名
					if ("".equals(nameEdit.getText().toString().trim())) {
						nameEdit.startAnimation(animationsub);
						Toast.makeText(ReportActivity.this, "请输入机构联系人姓名", Toast.LENGTH_LONG)
						.show();
					}else if(nameEdit.getText().toString().trim().length()<2){
						nameEdit.startAnimation(animationsub);
						Toast.makeText(ReportActivity.this,
								R.string.report_name_invalid, Toast.LENGTH_LONG).show();
					} else {	
						//============================验证电话号码===================================
						if ("".equals(phoneEdit.getText().toString().trim())) {
							phoneEdit.startAnimation(animationsub);
							Toast.makeText(ReportActivity.this, "请输入机构联系人电话", Toast.LENGTH_LONG)
							.show();
						} else if (!Validator.isPhoneNumber(phoneEdit.getText()
								.toString().trim())) {
							phoneEdit.startAnimation(animationsub);
							Toast.makeText(ReportActivity.this,
									R.string.report_phone_invalid, Toast.LENGTH_LONG)
									.show();
						} else {
							// 检查用户描述
							if ("".equals(descEdit.getText().toString()
									.trim())) {
								descEdit.startAnimation(animationsub);
								Toast.makeText(ReportActivity.this,
										R.string.report_desc_miss, Toast.LENGTH_LONG)
										.show();
							} else if((pageType==1 || pageType==4 )&&reportBO.getImageList().size()==0){
								mediaGalleryLayout.startAnimation(animationsub);
								Toast.makeText(ReportActivity.this,
										R.string.report_photo_miss, Toast.LENGTH_LONG).show();
							}
							else{
								validated = true;
							}
						}
					}
				}else {
					// 检查用户姓名
					if ("".equals(nameEdit.getText().toString().trim())) {
						nameEdit.startAnimation(animationsub);
						Toast.makeText(ReportActivity.this,
								R.string.report_name_miss, Toast.LENGTH_LONG).show();
					} else if(nameEdit.getText().toString().trim().length()<2){
						nameEdit.startAnimation(animationsub);
						Toast.makeText(ReportActivity.this,
								R.string.report_name_invalid, Toast.LENGTH_LONG).show();
					} else {
						//============================验证电话号码===================================
						if ("".equals(phoneEdit.getText().toString().trim())) {
							phoneEdit.startAnimation(animationsub);
							Toast.makeText(ReportActivity.this,
									R.string.report_phone_miss, Toast.LENGTH_LONG).show();
						} else if (!Validator.isPhoneNumber(phoneEdit.getText()
								.toString().trim())) {
							phoneEdit.startAnimation(animationsub);
							Toast.makeText(ReportActivity.this,
									R.string.report_phone_invalid, Toast.LENGTH_LONG)
									.show();
						} else {
							// 检查用户描述
							if ("".equals(descEdit.getText().toString()
									.trim())) {
								descEdit.startAnimation(animationsub);
								Toast.makeText(ReportActivity.this,
										R.string.report_desc_miss, Toast.LENGTH_LONG)
										.show();
							} else if((pageType==1 || pageType==4 )&&reportBO.getImageList().size()==0){
								mediaGalleryLayout.startAnimation(animationsub);
								Toast.makeText(ReportActivity.this,
										R.string.report_photo_miss, Toast.LENGTH_LONG).show();
							}
							else{
								validated = true;
							}
						}
					}
				}
				if (validated)
				{
					// Rec type "1" or "2" sets the app-wide login flag before the dialog; any
					// other value leaves the flag as it was.
					if("1".equals(reportBO.getRecTypeId())){
						AppConfig.setLoginRequired(true);
					}else if("2".equals(reportBO.getRecTypeId())){
						AppConfig.setLoginRequired(false);
					}
					reportBO.setCertificateNo(userInfo.getCertificateNo());
					//是否修改手机号码
					String changePhoneNo = phoneEdit.getText().toString();
					UserInfo userInfo1 =new InfoPersonalRepository().loadUserInfo();
					String oldPhoneNo = "";
					if(userInfo1!=null&&userInfo1.getCellPhone()!=null&&!"".equalsIgnoreCase(userInfo1.getCellPhone())){
						oldPhoneNo = userInfo1.getCellPhone();
					}
					// Only one confirmation is shown, picked in order. Files still pending come
					// first. Next is stage 2 with any retried, uploaded or failed media, which
					// gets a prompt to append media. All other cases show the expected data size.
					int count=reportBO.getPendingFileCount();
					if(count > 0){
						MessageBox.showConfirm(this,"丢失"+String.valueOf(count)+"个多媒体文件,是否继续上报？",new ReportSubmitListener(this),null);
					}
					else if(reportBO.getStage()==2 && (reportBO.getRetryCount()+reportBO.getUploadedCount()+reportBO.getFailedCount())>0){
						MessageBox.showConfirm(this, "是否要追加上报多媒体？", new MultimediaConfirmListener(new ReportSubmitListener(this)),null);
					}
					else {
						MessageBox.showConfirm(this, "您本次提交问题大约会消耗流量" +reportBO.getMediaSizeText()+",是否确认提交？", new ReportSubmitListener(this),null);
					}
					// This runs right after the dialog is shown, whatever the user later picks.
					// The phone typed in is compared, ignoring case, with the stored one reloaded
					// just now. With no stored phone the old value is "", so any non-empty phone
					// counts as changed.
					if(changePhoneNo!=null&&oldPhoneNo!=null&&!changePhoneNo.equalsIgnoreCase(oldPhoneNo)){
						LoginDao.restartPushAndLogin(this);
					}
				} 
				break;
    	}
    }
    
    @Override
	public void onBackPressed()
	{
		// Back closes an open location picker first, then an open media picker, and leaves the
		// activity only when neither is showing.
		if (locationPickerLayout.getVisibility() == View.VISIBLE)
		{
			locationPickerLayout.setVisibility(View.GONE);
		}
		else if (mediaPickerLayout.getVisibility() == View.VISIBLE)
		{
			mediaPickerLayout.setVisibility(View.GONE);
		}
		else
		{
			super.onBackPressed();
		}
	}
    
    @Override
	protected void onResume()
	{
		super.onResume();
		// Page start and end are reported in matching pairs through PageTracker in onResume and
		// onPause.
		PageTracker.onPageStart("ReportActivity");
		PageTracker.onResume(this);
	}
    
    @Override
	protected void onPause()
	{
		super.onPause();
		PageTracker.onPageEnd("ReportActivity");
		PageTracker.onPause(this);
	}

	public void onReport() {
		// The name and phone are saved to shared preferences before the page-4 checks below, so an
		// early return still leaves them saved.
		reportBO.setNeedDelete(0);
		String[] keys = {"USER_INFO_NAME","USER_INFO_PHONE"};
		String[] values = {nameEdit.getText().toString(),phoneEdit.getText().toString()};
		SharedPrefTool.setValueArray("SP_USER_INFO", keys, values);
		// Every page type except 4 sends the description alone as the content.
		if(pageType!=4){
	        /**
			 * 设置描述
			 */
			String content = descEdit.getText().toString();
			reportBO.setContent(content);
		}else{
			//设置描述
			reportBO.setSourceType(contactPhoneEdit.getText().toString());
			String 	typeReport = titleEdit.getText().toString();
			if(typeReport==null||typeReport.trim().equals("")){
				Toast.makeText(this, "请填写标题", Toast.LENGTH_SHORT).show();
				return;
			}
			reportBO.setContent(typeReport);
			//机构联系人
			if(reportBO.getAddress()!=null&&reportBO.getAddress().equals("CG_JIGUAN")){
				reportBO.setContent(reportBO.getContent()+"#"+nameEdit.getText().toString()+"#"+phoneEdit.getText().toString());
			}else {
				reportBO.setContent(reportBO.getContent()+"##");
			}
			typeReport = descEdit.getText().toString();
			if(typeReport==null||"".equals(typeReport.trim())){
				Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
				return;
			}
			reportBO.setContent(reportBO.getContent()+"#"+typeReport);
			//停车位
			if(reportBO.getAddress()!=null&&reportBO.getAddress().equals("HQSY")){
				typeReport = parkingNumEdit.getText().toString();
				if(typeReport==null||typeReport.trim().equals("")){
					Toast.makeText(this, "请填写停车位", Toast.LENGTH_SHORT).show();
					return;
				}
				reportBO.setContent(reportBO.getContent()+"#"+typeReport);
			}else{
				reportBO.setContent(reportBO.getContent()+"#");
			}
			typeReport = contactPhoneEdit.getText().toString();
			if(typeReport==null||"".equals(typeReport.trim())){
				reportBO.setContent(reportBO.getContent()+"#");
			}else{
				reportBO.setContent(reportBO.getContent()+"#"+typeReport);
			}
		}

		reportBO.setPersonName(nameEdit.getText().toString());
        reportBO.setCellPhone(phoneEdit.getText().toString());
        // A zero coordinate means no location, so the location sources are tried again just before
        // sending.
        if(reportBO.getLatitude()==0||reportBO.getLongitude()==0){
        	applyLocation();
        }
        // The coordinates go to CoordinateConvertTask as a two-element Double array in the order
        // latitude, longitude.
        reportTask = new CoordinateConvertTask(ReportActivity.this);
        reportTask.execute(new Double[]{reportBO.getLatitude(), reportBO.getLongitude()});
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results other than RESULT_OK are ignored, and any exception from the handlers below is
		// logged and not rethrown.
		if (resultCode == RESULT_OK)
		{
			try
			{
				// Request codes 1 and 2 go to the media handler, 3 and 4 to the sound handler, and
				// 10 and 11 to the video handler.
				if (requestCode == 1
						|| requestCode == 2)
				{
					reportHelper.handleMediaResult(ReportActivity.this, requestCode,data, reportBO, mediaGallery, mediaGalleryLayout,pageType);
				}
				else if (requestCode == 3
						|| requestCode == 4)
				{
					reportHelper.handleSoundResult(ReportActivity.this, data,reportBO, mediaGallery, mediaGalleryLayout);
				}
				//视频
				else if(requestCode == 10
						||requestCode == 11){
					reportHelper.handleVideoResult(ReportActivity.this, requestCode, data, reportBO, mediaGallery, mediaGalleryLayout);
				}else if (requestCode == ReportMediaUtil.REQUEST_CHOOSE_LOCATION) {
					// A delete result resets only the label and leaves the report's coordinates as
					// they were. Otherwise degrees are scaled by 1E6, and the longitude is read
					// under the key spelled "longtitude", which must match the sending activity.
					boolean isDelete = data.getBooleanExtra("delete", false);//是否是删除定位信息
					if(isDelete){
						locationDescText.setText("插入位置");
					}else{
						reportBO.setLatitude(data.getDoubleExtra("latitude", 0)*1E6);
						reportBO.setLongitude(data.getDoubleExtra("longtitude", 0)*1E6);
						reportBO.setAnjianAddr(data.getStringExtra("addressDesc"));
						locationDescText.setText(data.getStringExtra("addressDesc"));
						reportBO.setDistrict( data.getStringExtra("district"));
						reportBO.setStreet( data.getStringExtra("street"));
					}
				}
			} catch (Exception e)
			{
				LogUtil.logError(logTag, e.getMessage());
			}
		}
	}


	
    @Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// onCreate reads the report back under this same key; the helper saves its own media state
		// next to it.
		outState.putSerializable("reportBO", reportBO);
		outState.putBoolean("isDisable",true);
		reportHelper.saveState(outState);
	}
    
    /**
     * Focus is cleared and requested again, then the keyboard runnable is posted 200 ms later on
     * the field's handler.
     */
    public void popUpSoftInput(EditText editText) {
	    	editText.clearFocus();
	    	editText.requestFocus();
    	
    	editText.postDelayed(new ShowSoftInputRunnable(this), 200);
	}

    /**
     * The placeholder check and the adapter use different references: the check reads the reportBO
     * field, and the adapter and click handler use mReportBo. From onCreate both are the same
     * object.
     */
    public void showInfImages(final InspectReport mReportBo,int drawableResId){
	    selectedPosition = 0;
		// Appends a placeholder entry of media kind 100 to the video list. The gallery shows it as
		// the add-media tile, and the click handler and the remove/delete menu check for kind 100
		// to treat it apart from real videos. A placeholder already in the list is not added again.
		boolean hasPlaceholder = false;
		for (int i = 0; i < reportBO.getVideoList().size(); i++) {
			if (((MultimediaInfo) reportBO.getVideoList().get(i)).getMediaKind() == 100) {
				hasPlaceholder = true;
				break;
			}
		}
		if (!hasPlaceholder) {
			MultimediaInfo mm=new MultimediaInfo("",100);
			reportBO.getVideoList().add(mm);
		}
		// For page types other than 1 and 4, a gallery holding nothing but the placeholder (total
		// count 1) is hidden, because those pages offer media through the separate media button.
		if(pageType!=1&&pageType!=4&&(reportBO.getVideoList().size()+reportBO.getAudioList().size()+reportBO.getImageList().size())==1){
			mediaGalleryLayout.setVisibility(View.GONE);
		}
	    mediaAdapter = new MediaAdapter(this, mReportBo, drawableResId);

	    mediaGallery.setAdapter(mediaAdapter);
	
	    // A fully transparent selector, so the adapter's selected position provides the only
	    // highlight.
	    mediaGallery.setSelector(new ColorDrawable(0));
	    mediaAdapter.notifyDataSetChanged();
	    mediaGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			// Positions map onto images, sounds and videos in the same order as the context menu.
			// A photo opens the image, a sound plays, and the placeholder of kind 100 opens the
			// media picker instead of playing. A NullPointerException from a missing item or URL
			// is logged and the click is dropped.
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				int photoSize = mReportBo.getImageList().size();
				int audioSize = mReportBo.getAudioList().size();
				int videoSize = mReportBo.getVideoList().size();
				selectedPosition = position;
				mediaAdapter.setSelectedPosition(selectedPosition);
		      	mediaAdapter.notifyDataSetChanged();
		      	if(position < photoSize){
		      		
					try
					{
						FileUtil.openImage(ReportActivity.this, ((MultimediaInfo) reportBO
	                             .getImageList().get(position)).getUrl());
					} catch (NullPointerException exception)
					{
						LogUtil.logErrorWithException(logTag, "click photo item", exception);
					}
				}
		      	else if(position < photoSize + audioSize){
					try
					{
						int location = position - photoSize;
						
						FileUtil.playSound(ReportActivity.this, ((MultimediaInfo) mReportBo
	                             .getAudioList().get(location)).getUrl());
					} catch (NullPointerException exception)
					{
						LogUtil.logErrorWithException(logTag, "click sound item", exception);
					}
				}
				else if(position < photoSize + audioSize + videoSize){
					try
					{
						int location = position - photoSize - audioSize;
						//点击描述图片，显示多媒体选择框
						if(((MultimediaInfo) reportBO.getVideoList().get(location)).getMediaKind() == 100){
							showMediaPicker();
						}
						else {
							FileUtil.playVideo(ReportActivity.this, ((MultimediaInfo) reportBO
								    .getVideoList().get(location)).getUrl());
						}
						
					} catch (NullPointerException exception)
					{
						LogUtil.logErrorWithException(logTag, "click video item", exception);
					}
				}
			}
	    });
	}
    
	@Override
	protected void onDestroy() {
		// Unregisters the receiver only once and nulls it, so a second pass through onDestroy
		// cannot unregister it again.
		unregisterForContextMenu(mediaGallery);
		if (receiver!=null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 隐藏选择(多媒体、位置)
	 * @param pickerView
	 * @param view
	 */
	private void hidePicker(ViewGroup pickerView,ViewGroup view){
		// Plays the pick_out animation on pickerView and hands view to AnimationShowListener,
		// which reacts to the animation's events.
		Animation pickOutAni = AnimationUtils.loadAnimation(ReportActivity.this,
				R.anim.pick_out);
		pickerView.startAnimation(pickOutAni);
		// 播放选择动画
		pickOutAni.setAnimationListener(new AnimationShowListener(this, view));
	}
	
	/**
	 * 显示(多媒体、位置)
	 * @param pickerView
	 * @param view
	 */
	private void showPicker(ViewGroup pickerView,ViewGroup view){
		// Plays the pick_in animation on pickerView and hands view to AnimationHideListener, which
		// reacts to the animation's events.
		Animation pickOutAni = AnimationUtils.loadAnimation(ReportActivity.this,
				R.anim.pick_in);
		pickerView.startAnimation(pickOutAni);
		// 播放选择动画
		pickOutAni.setAnimationListener(new AnimationHideListener(this, view));
	}
	
	final void showMediaPicker()
	{
	    // The media picker becomes visible at once, while the tool area's exit animation plays.
	    hidePicker(mediaLayout,mediaPickerLayout);
		mediaPickerLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch down, the keyboard is hidden when the focused view is an EditText and the
		// touch falls outside its on-screen bounds. The comparisons are strict, so a touch exactly
		// on an edge counts as outside. The event is always passed on to the superclass.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			boolean isShouldHideInput = false;

			if (v != null && v instanceof EditText) {
				int[] l = { 0, 0 };
				v.getLocationInWindow(l);
				int left = l[0],
						top = l[1],
						bottom = top + v.getHeight(),
						right = left + v.getWidth();
				if (ev.getX() > left && ev.getX() < right
						&& ev.getY() > top && ev.getY() < bottom) {
					isShouldHideInput = false;
				} else {
					isShouldHideInput = true;
				}
			}
			if (isShouldHideInput) {
				IBinder token = v.getWindowToken();
				if (token != null) {
					InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

}
