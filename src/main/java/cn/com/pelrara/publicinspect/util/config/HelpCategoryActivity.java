/*
 * Offers two help topics and a back button. Tapping a topic row opens HelpActivity with helpType 0
 * for the user guide row or 1 for the big-and-small-key row, and back closes the screen.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.help.HelpActivity;

public class HelpCategoryActivity extends Activity implements View.OnClickListener {

	private Button backButton;
	private RelativeLayout useBookLayout;//使用指南
	private RelativeLayout bigAndSmallLayout;//大小键说明
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_category);
		backButton = (Button) findViewById(R.id.help_back);
		useBookLayout = (RelativeLayout) findViewById(R.id.help_usebook);
		bigAndSmallLayout = (RelativeLayout)findViewById(R.id.help_bigandsmall);
		bigAndSmallLayout.setOnClickListener(this);
		useBookLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id, since one listener serves all three views.
		switch (v.getId()) {
		case R.id.help_back:
			finish();
			break;
		case R.id.help_usebook:
			// The two topic intents differ only in the helpType extra, 0 here, so that value alone
			// tells them apart.
			Intent bookIntent = new Intent();
			bookIntent.putExtra("helpType", 0);
			bookIntent.setClass(this, HelpActivity.class);
			startActivity(bookIntent);
			break;
		case R.id.help_bigandsmall:
			Intent bigandsmallIntent = new Intent();
			bigandsmallIntent.putExtra("helpType", 1);
			bigandsmallIntent.setClass(this, HelpActivity.class);
			startActivity(bigandsmallIntent);
			break;
		// Any other clicked view does nothing.
		default:
			break;
		}
	}

}
