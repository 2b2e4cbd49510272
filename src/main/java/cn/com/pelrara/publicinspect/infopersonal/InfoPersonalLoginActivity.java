/*
 * Logs a user in by phone number and password, and links to the registration and password screens.
 * Clicks on all five buttons go through one listener that dispatches on the view id. The login and
 * confirm paths check the phone field, copy input into the shared loginInfo and then start a
 * background task. An optional "title" extra from the launching intent replaces the heading.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;

public class InfoPersonalLoginActivity extends Activity {
	static String logTag = "[InfoPersonalLoginActivity]";

	private Button backButton;
	private TextView titleView;
	EditText phoneEditText;
	EditText passwordEditText;
	Button loginButton;
	Button registerButton;
	Button findPwdButton;
	Button confirmButton;
	private View.OnClickListener clickListener;
	LoginTask loginTask;
	AsyncTask verifyTask;
	/**
	 * Shared by the login and confirm paths. Each sets the phone on this same object before
	 * starting its task, so a password from an earlier login attempt stays until it is
	 * overwritten.
	 */
	UserInfo loginInfo = new UserInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoperson_login);

		backButton = (Button) findViewById(R.id.infoperson_login_back);
		titleView = (TextView) findViewById(R.id.infoperson_login_title);
		phoneEditText = (EditText) findViewById(R.id.login_phone);
		passwordEditText = (EditText) findViewById(R.id.login_password);
		loginButton = (Button) findViewById(R.id.login_login_btn);
		registerButton = (Button) findViewById(R.id.login_register_btn);
		findPwdButton = (Button) findViewById(R.id.login_findpwd_btn);
		confirmButton = (Button) findViewById(R.id.login_confirm_btn);

		// Uses phone keypad input, and the length filter cuts entries off at 11 characters.
		phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		phoneEditText.setHint(R.string.infoperson_input_phonenum_hint);

		clickListener = new View.OnClickListener() {

			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.infoperson_login_back:
					InfoPersonalLoginActivity.this.finish();
					break;
				case R.id.login_login_btn:
					String userName = phoneEditText.getText().toString();
					String pwd = passwordEditText.getText().toString();
					// An empty field shows a toast and stops here; the password is checked only
					// once a phone number is present. Text is not trimmed, so a field holding only
					// spaces passes.
					if (userName == null || "".equals(userName)) {
						Toast.makeText(InfoPersonalLoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
					} else if (pwd == null || "".equals(pwd)) {
						Toast.makeText(InfoPersonalLoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
					} else {
						loginInfo.setCellPhone(userName);
						loginInfo.setPassword(pwd);
						// A new task is built on each tap because an AsyncTask instance can
						// execute only once. resetMode is called on it before execute.
						loginTask = new LoginTask(InfoPersonalLoginActivity.this, loginInfo);
						loginTask.resetMode();
						loginTask.execute();
					}
					break;
				case R.id.login_register_btn:
					Intent regIntent = new Intent();
					regIntent = new Intent(InfoPersonalLoginActivity.this, InfoPersonalEditActivity.class);
					// Passes the current phone text to the edit screen as an extra, along with the
					// mode extra.
					regIntent.putExtra("个人信息", "注册");
					regIntent.putExtra("个人信息内容", phoneEditText.getText().toString());
					startActivity(regIntent);
					break;
				case R.id.login_findpwd_btn:
					Intent findIntent = new Intent();
					findIntent = new Intent(InfoPersonalLoginActivity.this, InfoPersonalSetPwdActivity.class);
					startActivity(findIntent);
					break;
				// This path needs only the phone number. It is stored on loginInfo before
				// FetchPasswordTask runs; that task receives the activity, not the object.
				case R.id.login_confirm_btn:
					String phoneNum = phoneEditText.getText().toString();
					if (phoneNum == null || "".equals(phoneNum)) {
						Toast.makeText(InfoPersonalLoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
					} else {
						loginInfo.setCellPhone(phoneNum);
						verifyTask = new FetchPasswordTask(InfoPersonalLoginActivity.this);
						verifyTask.execute(new Void[0]);
					}
					break;

				}

			}
		};
		backButton.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);
		findPwdButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);

		Intent intent = getIntent();
		if (intent != null) {
			// A missing or empty title leaves the heading from the layout.
			String title = intent.getStringExtra("title");
			if (title != null && !title.equals(""))
				titleView.setText(title);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("InfoPersonalLoginActivity");
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("InfoPersonalLoginActivity");
		PageTracker.onPause(this);
	}

}
