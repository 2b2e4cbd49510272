/*
 * Password-reset screen: the user asks for a verification code for a phone number, then enters the
 * code and a new password twice. The send-code button validates the number, stores it in codePhone
 * and starts SendCodeTask. The complete button checks the fields in a fixed order. It compares the
 * code and its timestamp with the values read through SharedPrefTool under SP_USER_INFO, and only
 * then builds a UserInfo and starts ResetPasswordTask. A code must be requested first, because
 * completion requires the entered phone to equal codePhone. onDestroy cancels a running reset
 * task.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.Validator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InfoPersonalSetPwdActivity extends Activity {
	private Button completeButton;
	private Button backButton;
	private TextView titleText;
	private CheckBox showPwdCheck;
	EditText phoneEdit, codeEdit, passwordEdit, confirmPasswordEdit;
	Button sendCodeButton;
	String phone, password, confirmPassword;
	/**
	 * Phone number the last code was requested for; it is null until send-code passes validation,
	 * so completion fails the code check before that.
	 */
	String codePhone;
	private TextView tipText;
	ResendCodeTimer pwdHelper;
	private String phoneKey;
	UserInfo userInfo = new UserInfo();// 待提交userinfo
	/**
	 * Latest reset task, kept only so onDestroy can cancel it.
	 */
	ResetPasswordTask verifyTask;
	private RelativeLayout pwdLayout;

	static String TAG = "[InfoPersonalSetPwdActivity]";
	String resetPwdTitle = "重设密码";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infopersonal_set_pwd);
		backButton = (Button) this.findViewById(R.id.info_person_backButton);
		completeButton = (Button) this.findViewById(R.id.completeButton);
		titleText = (TextView) this
				.findViewById(R.id.infoperson_edit_text);
		phoneEdit = (EditText) this.findViewById(R.id.infoperson_edit);
		sendCodeButton = (Button) this.findViewById(R.id.infoperson_sendRadom);
		codeEdit = (EditText) this.findViewById(R.id.infoperson_radom);
		passwordEdit = (EditText) this.findViewById(R.id.infoperson_password1);
		confirmPasswordEdit = (EditText) this
				.findViewById(R.id.infoperson_password2);
		pwdLayout = (RelativeLayout) this.findViewById(R.id.infoperson_pwd);
		showPwdCheck = (CheckBox) this.findViewById(R.id.infoperson_radiobutton);
		tipText = (TextView)this.findViewById(R.id.tip_register);
		tipText.setVisibility(View.GONE);
		pwdHelper = new ResendCodeTimer(this);
		// Checking the box switches both password fields to visible text together; unchecking
		// masks both again.
		showPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
					confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
				} else {
					passwordEdit
							.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
									| InputType.TYPE_CLASS_TEXT);
					confirmPasswordEdit
							.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
									| InputType.TYPE_CLASS_TEXT);
				}
			}
		});
		phoneEdit.setText("");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		completeButton.setText("完成");
		
		completeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shake animation is applied to whichever field fails validation.
				Animation shake = AnimationUtils.loadAnimation(
						InfoPersonalSetPwdActivity.this, R.anim.shake);
				phone = phoneEdit.getText().toString();
				// The stored code timestamp and code are read with an empty default before any
				// field is checked.
				String currentTime = SharedPrefTool.getValue(
						"SP_USER_INFO", "USER_INFO_IDENTIFY_TIME", "");
				String identifyNumber = SharedPrefTool.getValue(
						"SP_USER_INFO", "USER_INFO_IDENTIFY_NUM", "");
				password = passwordEdit.getText().toString();
				confirmPassword = confirmPasswordEdit.getText().toString();
				// The checks stop at the first failure, which shakes that field and shows a toast.
				// The order is: empty phone, malformed phone, empty code, wrong code, empty
				// password, empty confirmation, then mismatched passwords.
				if (phone == null || "".equals(phone)) {
					phoneEdit.startAnimation(shake);
					Toast.makeText(InfoPersonalSetPwdActivity.this,
							"电话不能为空！", Toast.LENGTH_LONG).show();
				} else if (!Validator.isPhoneNumber(phone)) {
					phoneEdit.startAnimation(shake);
					Toast.makeText(InfoPersonalSetPwdActivity.this,
							"请填写正确的电话号码！", Toast.LENGTH_LONG).show();
				} else if (codeEdit.getText().toString() == null
						|| "".equals(codeEdit.getText().toString())) {
					codeEdit.startAnimation(shake);
					Toast.makeText(InfoPersonalSetPwdActivity.this,
							"请填写验证码！", Toast.LENGTH_LONG).show();
				} else if (identifyNumber == null
						|| "".equals(identifyNumber)
						|| !identifyNumber.equals(codeEdit.getText()
								.toString())
						|| !phone.equals(codePhone)) {
					// Reached when no code is stored, when the entry differs from it, or when the
					// phone field no longer equals codePhone, for example after a code is sent to
					// one number and the field is then edited to another.
					codeEdit.startAnimation(shake);
					Toast.makeText(InfoPersonalSetPwdActivity.this,
							"验证码不正确！", Toast.LENGTH_LONG).show();
				} else if (password == null || "".equals(password)) {
					passwordEdit.startAnimation(shake);
					Toast.makeText(InfoPersonalSetPwdActivity.this,
							"请输入密码！", Toast.LENGTH_LONG).show();
				} else if (confirmPassword == null
						|| "".equals(confirmPassword)) {
					confirmPasswordEdit.startAnimation(shake);
					Toast.makeText(InfoPersonalSetPwdActivity.this,
							"请确认密码！", Toast.LENGTH_LONG).show();
				} else if (!password.equals(confirmPassword)) {
					confirmPasswordEdit.startAnimation(shake);
					Toast.makeText(InfoPersonalSetPwdActivity.this,
							"确认密码有误，请检查！", Toast.LENGTH_LONG).show();
				} else {
					try {
						SimpleDateFormat sd = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						// The timestamp is parsed as yyyyMMddHHmmss, and 30 minutes are added
						// through setMinutes, which rolls into the next hour. A code stamped at
						// 13:45 is therefore accepted until 14:15 and is reported as expired once
						// that moment has passed.
						Date timeDate = sd.parse(currentTime);
						// 验证码30分钟内有效
						timeDate.setMinutes(timeDate.getMinutes() + 30);
						Date nowDate = new Date();
						if (timeDate.before(nowDate)) {
							codeEdit.startAnimation(shake);
							Toast.makeText(InfoPersonalSetPwdActivity.this,
									"验证码已过期，请重新获取验证码！", Toast.LENGTH_LONG)
									.show();
						} else {

							// Starts from the stored profile so its other fields are submitted
							// unchanged, or from a blank UserInfo if none is stored; only phone
							// and password are overwritten.
							userInfo = new InfoPersonalRepository().loadUserInfo();
							if (userInfo == null) {
								userInfo = new UserInfo();
							}
							userInfo.setCellPhone(phone);
							userInfo.setPersonName(userInfo.getPersonName());
							userInfo.setPassword(confirmPassword);
							verifyTask = new ResetPasswordTask(
									InfoPersonalSetPwdActivity.this, userInfo);
							verifyTask.resetRetryCount();
							verifyTask.execute();
						}
					} catch (ParseException e) {
						// An empty or unparsable stored timestamp ends here: the stack trace is
						// printed, no toast appears and no reset is sent.
						e.printStackTrace();
					}
				}
			}
		});
		// Validates the phone exactly as completion does, then records it as codePhone so
		// completion can tell whether the number changed afterwards.
		sendCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation shake = AnimationUtils.loadAnimation(
						InfoPersonalSetPwdActivity.this, R.anim.shake);
				phone = phoneEdit.getText().toString();
				if (phone == null || "".equals(phone)) {
					phoneEdit.startAnimation(shake);
					Toast.makeText(InfoPersonalSetPwdActivity.this,
							"电话不能为空！", Toast.LENGTH_LONG).show();
				} else if (!Validator.isPhoneNumber(phone)) {
					phoneEdit.startAnimation(shake);
					Toast.makeText(InfoPersonalSetPwdActivity.this,
							"请填写正确的电话号码！", Toast.LENGTH_LONG).show();
				} else {
					codePhone = phone;
					new SendCodeTask(InfoPersonalSetPwdActivity.this, InfoPersonalSetPwdActivity.this).execute();
				}
			}
		});		
		this.phoneKey = "USER_INFO_PHONE";
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		// The phone is capped at 11 characters and the code at 6, and both fields use the phone
		// keypad.
		phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
		phoneEdit.setHint(R.string.infoperson_input_phonenum_hint);
		sendCodeButton.setText("发送验证码");
		codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });
		codeEdit.setHint("请输入验证码");
		passwordEdit.setHint(R.string.infoperson_input_pwd_hint1);
		confirmPasswordEdit.setHint(R.string.infoperson_input_pwd_hint2);
		tipText.setVisibility(View.VISIBLE);	
		titleText.setText(resetPwdTitle);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page events use the name InfoPersonalEditActivity; onPause reports the same name so
		// start and end pair up.
		PageTracker.onPageStart("InfoPersonalEditActivity");
		PageTracker.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("InfoPersonalEditActivity");
		PageTracker.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancels with interruption so the reset task does not keep running for a destroyed
		// activity.
		if (verifyTask != null && !verifyTask.isCancelled()) {
			verifyTask.cancel(true);
			verifyTask = null;
		}
		super.onDestroy();
	}

}
