/*
 * Shows a full-screen chooser with camera, gallery and cancel rows and hands the choice back to
 * the launching activity. Camera and gallery each set RESULT_OK with an intent whose "choice"
 * extra is "camera" or "photos", then finish. Cancel, and any touch the activity itself receives,
 * finish without setting a result, so the caller gets the default cancelled result.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;

public class InfoPersonalImageActivity extends Activity {
	private LinearLayout cameraChooseLayout, photosChooseLayout, cancelChooseLayout;
	private View.OnClickListener clickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoperson_image);

		// Stretches the window to the whole screen instead of the size the layout would wrap to.
		getWindow().setLayout(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);

		cameraChooseLayout = (LinearLayout) findViewById(R.id.camera_choose);
		photosChooseLayout = (LinearLayout) findViewById(R.id.photos_choose);
		cancelChooseLayout = (LinearLayout) findViewById(R.id.cancel_choose);

		clickListener = new View.OnClickListener(){
			public void onClick(View v){
				// This intent only carries the extra back as result data; it is never started.
				Intent intent = new Intent(InfoPersonalImageActivity.this,InfoPersonalDetailActivity.class);
                switch(v.getId()){

                    case R.id.camera_choose:
                    	intent.putExtra("choice","camera");
                    	InfoPersonalImageActivity.this.setResult(Activity.RESULT_OK,intent);
        				finish();
                      break;
                    case R.id.photos_choose:
                    	intent.putExtra("choice","photos");
                    	InfoPersonalImageActivity.this.setResult(Activity.RESULT_OK,intent);
        				finish();
                      break;
                    case R.id.cancel_choose:
                    	intent.putExtra("choice","cancel");
                    	finish();
                      break;
                }
            }
        };
        cameraChooseLayout.setOnClickListener(clickListener);
        photosChooseLayout.setOnClickListener(clickListener);
        cancelChooseLayout.setOnClickListener(clickListener);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch not consumed by a row closes the chooser, which acts like cancel.
		finish();
		return true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("InfoPersonalImageActivity");
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("InfoPersonalImageActivity");
		PageTracker.onPause(this);
	}
}
