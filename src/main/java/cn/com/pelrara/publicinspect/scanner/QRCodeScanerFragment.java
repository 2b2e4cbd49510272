/*
 * Scans QR codes with the camera while the fragment is resumed. onCreate inflates the layout and
 * registers the title and the back entry, and onCreateView returns that prebuilt view. onResume
 * schedules startScan, and QRCodeDecodeCallback hands any decoded text to onDecoded. onPause and
 * onDecoded both release the camera through stopScan.
 */
package cn.com.pelrara.publicinspect.scanner;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BackButtonItem;
import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.R;

/**
 * 二维码扫描界面：打开相机预览，逐帧识别二维码，识别出的内容显示在结果栏中
 */
public class QRCodeScanerFragment extends BaseFragment
{
	private static final String TAG = "[QRCodeScanerFragment]";

	private ViewGroup rootView;

	private SurfaceView previewView;

	/** 扫描结果 */
	TextView resultText;

	/** 扫描用的相机，未在扫描时为null */
	Camera camera;

	private Handler handler = new Handler();

	@Override
	public ViewGroup onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// Returns the view inflated in onCreate, which the fragment lifecycle runs before
		// onCreateView.
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.qrcodescaner, null);
		buildTitle("二维码扫描", true, rootView, R.id.qrcodescaner_title, R.id.qrcodescaner_back);
		getMainActivity().addBackButton(new BackButtonItem("二维码扫描", null));
		previewView = (SurfaceView) rootView.findViewById(R.id.qrcodescaner_preview);
		resultText = (TextView) rootView.findViewById(R.id.qrcodescaner_result);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// 预览界面就绪后再打开相机
		handler.postDelayed(new ScanStartRunnable(this), 300);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		stopScan();
	}

	/**
	 * 打开相机开始扫描
	 */
	final void startScan()
	{
		// A camera that is already open, or a fragment paused during the delay, prevents a second
		// open.
		if (camera != null || !isResumed())
		{
			return;
		}
		try
		{
			camera = Camera.open();
			camera.setPreviewDisplay(previewView.getHolder());
			camera.setPreviewCallback(new QRCodeDecodeCallback(this));
			camera.startPreview();
			resultText.setText("请将二维码置于取景框内");
		}
		catch (Exception e)
		{
			LogUtil.logErrorWithException(TAG, "打开相机出错:", e);
			// stopScan releases a camera that opened before a later step threw.
			stopScan();
			resultText.setText("打开相机出错.");
		}
	}

	/**
	 * 识别出二维码：显示内容并关闭相机
	 */
	final void onDecoded(String text)
	{
		// Stopping first keeps further frames from overwriting the result; scanning resumes only
		// when startScan runs again, as onResume arranges.
		stopScan();
		resultText.setText(text);
	}

	final void stopScan()
	{
		if (camera != null)
		{
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Clearing the field lets a later startScan open a new camera.
			camera = null;
		}
	}
}
