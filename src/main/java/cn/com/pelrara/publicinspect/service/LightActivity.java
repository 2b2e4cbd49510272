/*
 * Full-screen torch screen: onCreate opens the camera and switches its flash to torch mode, the
 * on-screen button toggles it through LightButtonListener, and the back key or back button leave
 * the screen. The static enabled flag is shared with the listener and is true while the torch is
 * off and false while it is on.
 */
package cn.com.pelrara.publicinspect.service;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.com.pelrara.publicinspect.R;

public class LightActivity extends Activity {

	private Button lightButton = null;
	private Camera camera = null;
	private Camera.Parameters cameraParams = null;
	public static boolean enabled = true;
	private Button backButton;
	private int i = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.light_activity);

		lightButton = (Button) findViewById(R.id.btn_light);
		backButton = (Button) findViewById(R.id.light_backButton);
		lightButton.setOnClickListener(new LightButtonListener(this));
		backButton.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				finish();

			}
		});
		
		turnOnLight();

	}

	// Turn on light
	void turnOnLight() {
		try {
			// Flash mode is set by reading, changing and writing back the parameters before
			// preview starts; enabled becomes false only after every step succeeds.
			camera = Camera.open();
			cameraParams = camera.getParameters();
			cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(cameraParams);
			camera.startPreview();

			lightButton.setBackgroundResource(R.drawable.shou_on);
			enabled = false;
		} catch (Exception e) {
			// On any failure the camera is released and cleared, and enabled keeps its previous
			// value.
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}
	}

	// Turn off light
	void turnOffLight() {
		try {

			lightButton.setBackgroundResource(R.drawable.shou_off);
			cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(cameraParams);
			camera.stopPreview();

			enabled = true;
			camera.release();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		try {

			turnOffLight();

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retvalue = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The counter reaches 1 on every back press and is reset at once, so each press turns
			// the torch off and finishes; returning true stops the default back handling.
			this.i++;
			switch (this.i) {
			case 1:
				this.i = 0;
				Myback();
				break;
			}
			return retvalue;
		default:
			retvalue = super.onKeyDown(keyCode, event);
			break;
		}

		return retvalue;
	}
	
	public void Myback() 
	{
		turnOffLight();

		finish();
	}

}
