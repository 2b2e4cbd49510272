/*
 * Runs a full-screen, portrait-locked camera screen that previews, takes and reviews photos, then
 * hands the collected photo list back to the caller. onCreate builds the views and reads the photo
 * folder and the saved size, flash and scene indices. SurfaceCallback opens the camera through
 * initCamera once the preview surface exists, and fills the option arrays that are shared as
 * package fields. Button clicks open option dialogs, start an autofocus-then-capture, or switch
 * between the take and review panels through setCameraStatus. The orientation sensor picks the
 * rotation used for the next shot, and saving or cancelling runs PhotoSaveRunnable on
 * cameraThread.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.DeviceOrientation;
import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MessageBox;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class CameraActivity extends Activity implements SensorEventListener,OnClickListener
{

	private final static String TAG="CameraActivity";
	Bitmap temp;
	SurfaceView surfaceView;
	ImageView imageView;
	private Button btnTakePhoto;
	Button btnSetFlash;
	
	private Button btnSetSize;
	private Button btnSetScene;
	Camera camera=null;
	Parameters parameters;
	boolean preview;
	int diaplayWidth;
	int diaplayHeight;
	
	String photoDir; 
	
	/**
	 * Holds the strings returned in the "photos" extra by exit(true); the back key asks for
	 * confirmation only while this list is non-empty.
	 */
	ArrayList photos=new ArrayList();
	Bitmap imgPhoto;
	/**
	 * Degrees chosen in onClick from currentDeviceOrientation just before each capture; starts at
	 * 90, the portrait value, and keeps its last value when the orientation is unknown.
	 */
	int rotate=90;
	
	/* 屏幕监控 */
	private SensorManager sensorManager = null;
	/* 镜头缩放控件 */
	private RelativeLayout cameraZoomLayout;
	LinearLayout cameraZoomPanel, cameraZoomIndex;
	private LinearLayout cameraZoomName;
	private CameraZoom cameraZoom;
	private boolean zoomInit = false;
	boolean zoomSupport = false;
	/**
	 * Number of tick steps drawn beside the zoom bar; initCamera lowers it to the camera's max
	 * zoom when that is smaller.
	 */
	private int maxZoomLimit = 10;// 最大缩放的效果
	/**
	 * Camera zoom units per tick, set in initCamera as maxZoom / maxZoomLimit; e.g. a max zoom of
	 * 30 with 10 ticks gives 3.0.
	 */
	double perScale = 1;                         //声明缩放大小,1为不缩放

	/* 相机的缩放参数 */
	int currentZoom = 1;

	ProgressDialog dialog;
	String[] flashMode;
	String[] pictureSizes;
	String[] sceneMode;
	
	List flashModes;
	List<Camera.Size> listPhotoSize;
	List<String> listSceneModes;
	boolean isLowVersion;
	
	
	/**
	 * Positions into listPhotoSize, flashModes and listSceneModes; loaded from the
	 * CameraActivity_Setting preferences in onCreate and used when SurfaceCallback configures the
	 * camera and when the option dialogs preselect an item.
	 */
	int indexPhotoSize;
	int indexFlashMode;
	int indexSceneMode;
	
	SharedPreferences pref;
	
	AlertDialog mAlertDialog;
	
	/**
	 * Milliseconds before the zoom-hiding task runs after initCamera posts it.
	 */
	int delay=3000;
	Handler handler;
	/**
	 * PhotoData entries; the again and cancel buttons call markDone on them.
	 */
	ArrayList bolist=new ArrayList();
	Runnable task;
	/**
	 * When false the save button may start the save thread itself; when true it posts
	 * MSG_PHOTO_CREATING to the handler instead.
	 */
	boolean started=false;
	boolean isExit=false;
	int curPotoIndex=0;
	Thread cameraThread;
	/**
	 * Message codes passed through the handler.
	 */
	private final int MSG_PHOTO_COMPLETE=0;
	private final int MSG_PHOTO_CREATING=1;
	private final int MSG_PHOTO_CANCEL=2;
	private final int MSG_THREAD_END=5;
	
	
	private LinearLayout llytTakePhoto;
	private LinearLayout llytViewPhoto;
	private Button btnSave;
	private Button btnGoOn;
	Button btnAgain;
	private Button btnCancel;
	
	boolean isCancel=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// init must run first: it requests the no-title window feature, which has to happen before
		// setContentView, and it creates the views and handler that later steps use.
		init();
		initTimeTask();
		
		Intent intent=getIntent();
		if(intent!=null)
		{
			this.photoDir=intent.getStringExtra("photoDir");
		}
		// A missing or empty extra falls back to the Camera folder under the app root; mkdirs then
		// creates it along with any missing parents.
		if(photoDir==null||"".equals(photoDir))
		{
			photoDir=AppPath.ROOT_PATH+"Camera/";
		}
		
		File file=new File(photoDir);
		if(!file.exists())
		{
			file.mkdirs();
		}

		
		// Display size is later fed to getOptimalPreviewSize when the surface is created.
		Display display = this.getWindowManager().getDefaultDisplay();
		diaplayWidth = display.getWidth();
		diaplayHeight = display.getHeight();
		sensorManager     = (SensorManager)getSystemService(Context.SENSOR_SERVICE); 
		
		
		pref=getSharedPreferences("CameraActivity_Setting",Activity.MODE_PRIVATE);
		
		// Saved choices default to the first entry; SurfaceCallback resets the size index if it no
		// longer fits the filtered size list.
		indexPhotoSize = pref.getInt("Index_PhotoSize", 0);
		indexFlashMode = pref.getInt("Index_FlashMode", 0);
		indexSceneMode = pref.getInt("Index_SceneMode", 0);
	}

	/**
	 * 初始化布局
	 * 
	 * 
	 */
	private void init()
	{
		Window window = getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		
		setContentView(R.layout.camera);
		//3.Camera zoom缩放
		cameraZoomLayout = (RelativeLayout) findViewById(R.id.camera_panel);
		cameraZoomPanel = (LinearLayout) findViewById(R.id.camera_zoompanel);
		cameraZoomName = (LinearLayout) findViewById(R.id.camera_zoomname);
		cameraZoomIndex = (LinearLayout) findViewById(R.id.camera_zoomindex);
		cameraZoom = (CameraZoom) findViewById(R.id.camera_zoom);
		surfaceView=(SurfaceView) findViewById(R.id.camera_SurfaceView);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The callback opens and configures the camera when this surface is created and releases
		// it when the surface is destroyed.
		surfaceView.getHolder().addCallback(new SurfaceCallback(this, (byte) 0));
		imageView=(ImageView) findViewById(R.id.camera_ImageView);
		
		llytTakePhoto=(LinearLayout) findViewById(R.id.camera_llytTakePhoto);
		btnSetFlash=(Button) findViewById(R.id.camera_btnSetFlash);
		btnTakePhoto=(Button) findViewById(R.id.camera_btnTakePhoto);
		btnSetSize=(Button)findViewById(R.id.camera_btnSetSize);
		btnSetScene=(Button)findViewById(R.id.camera_btnSetScene);
		
		llytViewPhoto=(LinearLayout) findViewById(R.id.camera_llytViewPhoto);
		btnSave=(Button) findViewById(R.id.camera_btnSave);
		btnGoOn=(Button) findViewById(R.id.camera_btnGoOn);
		btnAgain=(Button) findViewById(R.id.camera_btnAgain);
		btnCancel=(Button) findViewById(R.id.camera_btnCancel);
		
		btnSetFlash.setOnClickListener(this);
		btnTakePhoto.setOnClickListener(this);
		btnSetSize.setOnClickListener(this);
		btnSetScene.setOnClickListener(this);
		
		btnSave.setOnClickListener(this);
		btnGoOn.setOnClickListener(this);
		btnAgain.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		
		
		
		cameraZoom.setOnSeekBarChangeListener(new CameraZoomListener(this));
		surfaceView.setOnTouchListener(new SurfaceTouchListener(this));
		
		
		cameraThread=new Thread(new PhotoSaveRunnable(this));
		
		handler=new CameraHandler(this);
		
	}
	
	
	private void initTimeTask()
	{
		// Posted with a delay from initCamera and removed again in onDestroy.
		task=new HideZoomViewTask(this);
	}
	/**
	 * 实例类Camera
	 * 
	 * 
	 */
	final void initCamera()
	{
		// Camera already open: only schedule the zoom bar to hide again.
		if (camera != null)
		{
			handler.postDelayed(task, delay);
		}
		else
		{
			camera = Camera.open(); // 开启摄像头

			parameters = camera.getParameters(); // 获得相机参数
			if (parameters.isZoomSupported())
			{
				parameters.setZoom(currentZoom);
				zoomSupport = true;
				setCameraZoomView(true);
				// Tick views are built only on the first open; after the surface is recreated the
				// camera is reopened but the existing ticks are kept, so rows are not added twice.
				if (zoomInit)
				{
					handler.postDelayed(task, delay);
					return;
				}
			
					handler.postDelayed(task, delay);
					// Rows split the bar height evenly over maxZoomLimit + 1 ticks, rounding up;
					// e.g. a 440 px bar with 10 ticks gives rows of 40 px.
					int height = cameraZoom.getHeight();

					int maxZoom = parameters.getMaxZoom();
					LogUtil.logDebug("Max Zoom:", String.valueOf(maxZoom));
					if (maxZoomLimit > maxZoom){
						maxZoomLimit = maxZoom;
					}
					cameraZoom.setMax(maxZoom);
					int size = (int)Math.ceil(height / (double) (maxZoomLimit + 1));

					LinearLayout.LayoutParams item = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, size);
					item.setMargins(0, 0, 5, 0);
					
					perScale = (double)maxZoom/ maxZoomLimit;
					
					// Rows are added from the highest tick down, so the top row is the largest
					// zoom; odd ticks get a short mark and a blank label, even ticks a long mark
					// and a label of 1.0 + 0.2 × i, so tick 10 reads 3.0X and tick 0 reads 1.0X.
					for (int i = maxZoomLimit; i >= 0; i--)
					{
						TextView text = new TextView(this);
						TextView name = new TextView(this);

						if (i % 2 != 0)
						{
							text.setText("-");
							name.setText(" ");
						
						}
						else
						{
							text.setText("一");
							name.setText(String.valueOf(1.0 + 0.2 * i) + "X");
						}

						// The id equals the tick number i, while its row position is maxZoomLimit
						// - i.
						text.setId(i);// 标记id
						text.setTextColor(Color.GRAY);// 置灰
						text.setLayoutParams(item); // 设置布局
						
						name.setLayoutParams(item); // 设置布局
						
						
						cameraZoomName.addView(name); // 添加布局
						cameraZoomIndex.addView(text);
						
					}
					
					
					// getChildAt counts by position, not by id, so the current zoom is turned into
					// its tick (rounded as CameraZoomListener does) and then into the row position
					// holding that tick.
					TextView now = (TextView) cameraZoomIndex.getChildAt(maxZoomLimit - (int) Math.round(currentZoom / perScale));
					if (now != null){
						now.setTextColor(Color.RED);
					}
					
				
			}
			else
			{
				setCameraZoomView(false);
			}
			// Set on both paths so a reopened camera skips the tick building.
			zoomInit = true;
		}
	}

	

	/**
	 * 函数描述：Activity暂停时停止监听
	 */
	@Override
	protected void onPause()
	{
		// Stops orientation updates while the screen is hidden; onResume registers the listener
		// again.
		sensorManager.unregisterListener(this);
		super.onPause();
		PageTracker.onPageEnd("CameraActivity");
        PageTracker.onPause(this);
		
	}
	/**
	 * 函数描述：Activity回复时开启监听
	 */
	@Override
	protected void onResume()
	{
		// 注册方向传感器
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_NORMAL);
		super.onResume();
		PageTracker.onPageStart("CameraActivity");
        PageTracker.onResume(this);
	}
	
	@Override
	protected void onDestroy()
	{
		// Frees the camera if surfaceDestroyed has not already done so.
		if (camera != null)
		{
			if(preview)camera.stopPreview();
			camera.release();
			camera = null;
			preview = false;
			
		}
		
		// Drops a pending zoom-hiding task so it cannot run on a destroyed activity.
		handler.removeCallbacks(task);
		
		
		super.onDestroy();
	}

	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.camera_btnSetFlash:
			
			// Each option dialog gets its own copy of the current parameters for its click
			// listener to change, and preselects the saved index.
			final Parameters pflash = camera.getParameters();
			mAlertDialog=new AlertDialog.Builder(CameraActivity.this).setIcon(R.drawable.icon_image_normal).setTitle("设置闪光灯模式")
					.setSingleChoiceItems(flashMode,indexFlashMode,new FlashModeClickListener(this, pflash)).create();
			mAlertDialog.show();

			break;
		case R.id.camera_btnSetScene:
			final Parameters pscene = camera.getParameters();
			mAlertDialog=new AlertDialog.Builder(CameraActivity.this).setIcon(R.drawable.icon_image_normal).setTitle("设置场景模式")
			.setSingleChoiceItems(sceneMode, indexSceneMode,new SceneModeClickListener(this, pscene)).create();
			mAlertDialog.show();
			
			break;
		case R.id.camera_btnTakePhoto:
			// Stays disabled until setCameraStatus(0) enables it, so a second press cannot start
			// another capture.
			btnTakePhoto.setEnabled(false);
			
			// Maps the sensed orientation to a rotation: portrait 90, upside down 270, landscape
			// right 0, landscape left 180; unknown leaves the previous value.
			switch (currentDeviceOrientation)
			{
			case UIDeviceOrientationPortrait:// 正常
				this.rotate = 90;
				break;
			case UIDeviceOrientationPortraitUpsideDown:
				this.rotate = 270;
				break;
			case UIDeviceOrientationLandscapeRight:
				this.rotate = 0;
				break;
			case UIDeviceOrientationLandscapeLeft:
				this.rotate = 180;
				break;

			}
			
			// The picture is taken from the focus callback once focusing finishes.
			camera.autoFocus(new TakePictureFocusCallback(this, (byte) 0));
			
			LogUtil.logDebug("Rotate:",String.valueOf(this.rotate));
		
			
			break;
			
		case R.id.camera_btnSetSize:
			
			
			final Parameters psize = camera.getParameters();
			mAlertDialog=new AlertDialog.Builder(CameraActivity.this).setIcon(R.drawable.icon_image_normal).setTitle("设置图像分辨率")
			.setSingleChoiceItems(pictureSizes, indexPhotoSize, new PhotoSizeClickListener(this, psize)).create();
			mAlertDialog.show();
			
			break;
			
		case R.id.camera_btnSave:
			isExit=true;
			if(!started)
			{
				if(cameraThread==null)
				{
					cameraThread=new Thread(new PhotoSaveRunnable(this));
					cameraThread.start();
				}
			}
			else
			{
				Message msg=new Message();
				msg.what=MSG_PHOTO_CREATING;
				handler.sendMessage(msg);
			}
			btnSave.setEnabled(false);
			break;
			
		case R.id.camera_btnGoOn:
			
			
			setCameraStatus(0);
			break;
			
		case R.id.camera_btnAgain:
			
			try
			{
				// Marks the latest PhotoData done and drops an entry from photos; any exception
				// from these list calls is swallowed so the viewfinder is still restored below.
				if(bolist.size()>0)
				{
			     ((PhotoData)bolist.get(bolist.size()-1)).markDone();
			     photos.remove(0);
				}
			}
			catch(Exception e)
			{
				
			}
			setCameraStatus(0);
			
			
			
			break;
		
			
		case R.id.camera_btnCancel:
			// Every pending PhotoData is marked done before the activity finishes.
			isCancel=true;
			for(int i=0;i<bolist.size();i++)
			{
				((PhotoData)bolist.get(i)).markDone();
			}
			
			
			if(!started && cameraThread==null)
			{
				cameraThread=new Thread(new PhotoSaveRunnable(this));
				cameraThread.start();
			}
			// With false no result is set, so the caller receives the default cancelled result.
			exit(false);
			
			
			break;
			
		default:
			
	
			
			break;
		}
	}
	
	final void exit(boolean status)
	{
		// Only a true status attaches the photo list under the key "photos" with RESULT_OK.
		if(status)
		{
			Intent intent=new Intent();
			intent.putStringArrayListExtra("photos", this.photos);
			this.setResult(RESULT_OK,intent);
		}
		finish();
	}
	
	/**
	 * Picks a preview size for a w by h area: first, among sizes whose width/height ratio is
	 * within 0.1 of w/h, the one whose height is closest to h; if none qualifies, the closest
	 * height overall. E.g. for w=480, h=800 (ratio 0.6), sizes 640x480 and 800x480 both fail the
	 * ratio test and tie at a height distance of 320, so the first is kept, since only a strictly
	 * smaller difference replaces it. A null list gives null.
	 */
	final Size getOptimalPreviewSize(List sizes, int w, int h) 
	{
	    final double ASPECT_TOLERANCE = 0.1;
	    double targetRatio = (double) w / h;
	   
	    if (sizes == null) return null;

	    Size optimalSize = null;
	    double minDiff = Double.MAX_VALUE;

	    int targetHeight = h;

	    // Try to find an size match aspect ratio and size
	    for (Iterator iterator =sizes.iterator(); iterator.hasNext();) {
	        Size size = (Size) iterator.next();
	        double ratio = (double) size.width / size.height;
	        if ( Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE )
	        {
	        	continue;
	        }
	            
	        if (Math.abs(size.height - targetHeight) < minDiff) {
	            optimalSize = size;
	            minDiff = Math.abs(size.height - targetHeight);
	        }
	    }

	    // Cannot find the one match the aspect ratio, ignore the requirement
	    if (optimalSize == null) {
	        minDiff = Double.MAX_VALUE;
	        for (Iterator iterator = sizes.iterator(); iterator.hasNext();) {
	            Size size = (Size) iterator.next();
	            if (Math.abs(size.height - targetHeight) < minDiff) {
	                optimalSize = size;
	                minDiff = Math.abs(size.height - targetHeight);
	            }
	        }
	    }
	    return optimalSize;
	}
	

    /**
     * Used when the parameters report no flash-mode list: parses the raw comma-separated
     * flash-mode-values entry instead.
     */
    public List getSupportedFlashModes(Parameters param) {
        String str = param.get("flash-mode-values");
        return split(str);
    }

    
    /**
     * Returns an empty list for null input; StringTokenizer skips empty tokens, so "a,,b" yields
     * two items.
     */
    private ArrayList split(String str) {
       ArrayList substrings = new ArrayList();
        if (str != null) {
            StringTokenizer tokenizer = new StringTokenizer(str, ",");
            while (tokenizer.hasMoreElements()) {
                substrings.add(tokenizer.nextToken());
            }
        }
        return substrings;
    }
    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first event of a key press is handled; auto-repeats fall through to the default
		// handling.
		if (event.getRepeatCount() == 0)
		{
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_CAMERA:
				if (btnTakePhoto.isEnabled())
				{
					// Shutter keys act like the take-photo button, and are consumed even while
					// that button is disabled.
					btnTakePhoto.performClick();
				}
				return true;
			case KeyEvent.KEYCODE_BACK:
				
				// With photos taken, leaving needs confirmation through ExitClickListener;
				// otherwise the activity finishes at once.
				if(photos.size()>0)
				{
					MessageBox.showConfirm(CameraActivity.this, "确定关闭相机？系统将自动保存已拍摄的照片.", new ExitClickListener(this), null);
				}
				else
				{
					finish();
				}
				return true;
			}
		}
		boolean flag = super.onKeyDown(keyCode, event);
		return flag;
	}
	
	
	/* 目前的屏幕方向 */
	DeviceOrientation currentDeviceOrientation = DeviceOrientation.UIDeviceOrientationUnknown;
	
	@Override
	public void onSensorChanged(SensorEvent sensorEvent)
	{
	     switch (sensorEvent.sensor.getType()) {
		        case Sensor.TYPE_ORIENTATION:
		           
	               // Default is portrait. With pitchValue in -45..45, orientationValue in
	               // -135..-45 stays portrait and 45..135 becomes upside down, while other values
	               // stay portrait. pitchValue above 45 is landscape right, and below -45 is
	               // landscape left.
	               int orientationValue = (int)sensorEvent.values[SensorManager.DATA_Y];
	                   int pitchValue = (int)sensorEvent.values[SensorManager.DATA_Z];
	                   DeviceOrientation orientation = DeviceOrientation.UIDeviceOrientationPortrait; // 竖屏显示

	                   if (pitchValue >= -45
	                           && pitchValue <= 45) {
	                       if (orientationValue >= -135
	                               && orientationValue <= -45) {
	                           orientation = DeviceOrientation.UIDeviceOrientationPortrait; // 竖屏显示
	                       } else if (orientationValue >= 15
	                               && orientationValue <= 135) {
	                           if (orientationValue >= 45) {
	                               orientation = DeviceOrientation.UIDeviceOrientationPortraitUpsideDown; // 竖屏倒置
	                           }
	                       }
	                   } else {
	                       if(pitchValue>45){
	                           orientation = DeviceOrientation.UIDeviceOrientationLandscapeRight; // 横屏显示
	                       }else if(pitchValue<-45){
	                           orientation = DeviceOrientation.UIDeviceOrientationLandscapeLeft; // 横屏显示
	                       }
	                   }

	                   if (orientation != currentDeviceOrientation) {
	                       currentDeviceOrientation = orientation;
	                   }
	                   break;
		      }
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
		
		
	}
	
	final String getFlashModeName(String mode)
	{
		// Maps a flash mode constant to its display label, with a fallback label for any mode not
		// listed.
		return Camera.Parameters.FLASH_MODE_AUTO.equals(mode)?"自动":
			Camera.Parameters.FLASH_MODE_OFF.equals(mode)?"关闭":
			Camera.Parameters.FLASH_MODE_ON.equals(mode)?"开启":
			Camera.Parameters.FLASH_MODE_RED_EYE.equals(mode)?"消除红眼":
			Camera.Parameters.FLASH_MODE_TORCH.equals(mode)?"持续开启":
			"未知";
	}
	
	/**
	 * Returns null for modes without a label, which SurfaceCallback uses to drop them. For the
	 * auto mode it also saves index as Index_SceneMode; SurfaceCallback calls this again after
	 * filtering, so the value saved last is auto's position in the filtered list.
	 */
	final String getSceneModeName(String mode,int index)
	{
		String name=null;;
		if(Camera.Parameters.SCENE_MODE_ACTION.equals(mode))
		{
			name="动作";
		}
		else if(Camera.Parameters.SCENE_MODE_AUTO.equals(mode))
		{
			name="自动";
			Editor editor=pref.edit();
			editor.putInt("Index_SceneMode", index);
			editor.commit();
		}
		else if(Camera.Parameters.SCENE_MODE_BARCODE.equals(mode))
		{
			name="条码";
		}
		else if(Camera.Parameters.SCENE_MODE_BEACH.equals(mode))
		{
			
		}
		else if(Camera.Parameters.SCENE_MODE_CANDLELIGHT.equals(mode))
		{
			name="烛光";
		}
		else if(Camera.Parameters.SCENE_MODE_FIREWORKS.equals(mode))
		{
			
		}
		else if(Camera.Parameters.SCENE_MODE_LANDSCAPE.equals(mode))
		{
			name="风景";
		}
		else if(Camera.Parameters.SCENE_MODE_NIGHT.equals(mode))
		{
			name="夜晚";
		}
		else if(Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT.equals(mode))
		{
			name="夜晚人像";
		}
		else if(Camera.Parameters.SCENE_MODE_PARTY.equals(mode))
		{
			
		}
		else if(Camera.Parameters.SCENE_MODE_PORTRAIT.equals(mode))
		{
			name="肖像";
		}
		else if(Camera.Parameters.SCENE_MODE_SNOW.equals(mode))
		{
			
		}
		else if(Camera.Parameters.SCENE_MODE_SPORTS.equals(mode))
		{
			
		}
		else if(Camera.Parameters.SCENE_MODE_STEADYPHOTO.equals(mode))
		{
			
		}
		else if(Camera.Parameters.SCENE_MODE_SUNSET.equals(mode))
		{
			name="日落";
		}
		else if(Camera.Parameters.SCENE_MODE_THEATRE.equals(mode))
		{
			
		}
		
		return name;
		
	}
	
	final String getSysTime()
	{
		// Fourteen-digit local timestamp down to seconds, built with a new formatter on each call.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(new Date());
	}

	final void compressPhoto(String photoPath)
	{
		// Resizes the file in place to the configured width and only logs a failed resize;
		// whenever that branch is not taken, including for an empty path, a watermark is applied
		// and any failure is logged.
		if (!"".equals(photoPath) && !FileUtil.isEmpty(photoPath)
				&& !MultimediaTools.resizePic(photoPath, photoPath,
					AppConfig.getPicWidth()))
		{
			LogUtil.logDebug("CameraActivity","[addPhotoResult]压缩图片失败, pic="+ photoPath);
		}
		// 添加水印
		else if (!MultimediaTools.doWatermark(photoPath))
		{
			LogUtil.logDebug("CameraActivity","[addPhotoResult]增加水印失败, pic="+ photoPath);
		}
	}
	
	final void setCameraStatus(int status)
	{
		// 0 returns to the viewfinder and frees the last preview bitmap, which must be set at that
		// point; 1 shows the taken photo with the review panel; other values change nothing.
		if(status==0)
		{
			imageView.setVisibility(View.GONE);
			imageView.setImageBitmap(null);
			imgPhoto.recycle();
			imgPhoto=null;
			cameraZoomLayout.setVisibility(View.VISIBLE);
			surfaceView.setVisibility(View.VISIBLE);
			setCameraZoomView(true);
			btnTakePhoto.setEnabled(true);
			llytTakePhoto.setVisibility(View.VISIBLE);
			llytViewPhoto.setVisibility(View.GONE);
		}
		else if(status==1)
		{
			imageView.setVisibility(View.VISIBLE);
			surfaceView.setVisibility(View.GONE);
			cameraZoomLayout.setVisibility(View.GONE);
			llytTakePhoto.setVisibility(View.GONE);
			llytViewPhoto.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 显示或隐藏缩放控件，若参数为false则为隐藏
	 * @param show 影藏为false，不影藏为true
	 */
	final void setCameraZoomView(boolean show)
	{
		// 镜头不支持缩放，则不显示镜头缩放控件
			if (show)
			{
				// Showing also requires zoom support, while hiding always applies.
				if (zoomSupport)
				{
					cameraZoomPanel.setVisibility(View.VISIBLE);
					// 向主界面容器请求重画子组件
					cameraZoomLayout.postInvalidate();
					
				}
			}
			else
			{
				cameraZoomPanel.setVisibility(View.GONE);
				
			}
	}
}
