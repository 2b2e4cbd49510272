/*
 * Screen where the user types a Sohu account name and password and saves them into the preferences
 * that SohuShare and its post tasks read. The back button closes the screen; saving keeps the
 * screen open and shows a confirmation. Page start and end are reported to PageTracker on resume
 * and pause.
 */
package cn.com.pelrara.publicinspect.sharetools;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;

public class SohuAuthActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sohu_share_auth);

		findViewById(R.id.sohu_setting_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(R.id.sohu_setting_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Values are stored as typed, without checks, and saving both fields empty
						// makes SohuShare.isLoggedIn return false again.
						String username = ((EditText) findViewById(R.id.sohu_setting_username))
								.getText().toString();
						String password = ((EditText) findViewById(R.id.sohu_setting_password))
								.getText().toString();

						// 与 SohuShare 读取账号时使用同一个配置文件
						SharedPreferences settings = getSharedPreferences(
								"sohu_account_setting", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("sohu_user_name", username);
						editor.putString("sohu_password", password);

						editor.commit();

						Toast.makeText(SohuAuthActivity.this,
								"保存成功,您现在可以使用该账号分享微博",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here must match the one in onPause so the tracker can pair start
		// and end.
		PageTracker.onPageStart("SohuAuthActivity");
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("SohuAuthActivity");
		PageTracker.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
