/*
 * Edits one item of the user's personal info on a single layout: the name, the phone number, or a
 * phone registration with a password. onCreate reads the mode and current value from the intent,
 * hides the views that mode does not use, and routes the complete button to saveName, savePhone or
 * register. The send-code button validates the number, stores it in codePhone and starts
 * SendVerifyCodeTask. checkCode later matches the typed code against the code and send time kept
 * in shared preferences. Saves run as a PersonDataSendTask kept in saveTask, which onDestroy
 * cancels together with the resend timer.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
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

/**
 * 个人信息编辑：修改姓名、修改电话（需短信验证码），或用手机号注册（验证码和密码）。
 * 调用方以 extra "个人信息" 传入编辑项（"姓名"、"电话"、"注册"），以 "个人信息内容" 传入当前值。
 * 与重设密码界面共用同一布局。
 */
public class InfoPersonalEditActivity extends Activity {
	private Button completeButton;
	private Button backButton;
	private TextView titleText;
	private CheckBox showPwdCheck;
	EditText inputEdit, codeEdit, passwordEdit, confirmPasswordEdit;
	Button sendCodeButton;
	/** 验证码发往的号码 */
	private String codePhone;
	private TextView tipText;
	private RelativeLayout pwdLayout;
	/**
	 * Created in onCreate and cancelled in onDestroy.
	 */
	ResendCountdownTimer verifyCodeHelper;
	/**
	 * Holds only the most recent save task, because each save assigns it; onDestroy cancels that
	 * one.
	 */
	AsyncTask saveTask;
	/** 编辑项：姓名、电话或注册 */
	private String editType;
	/** 保存到偏好设定的键 */
	String infoType;
	/** 输入的值 */
	String inputValue;

	static String TAG = "[InfoPersonalEditActivity]";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infopersonal_set_pwd);
		backButton = (Button) this.findViewById(R.id.info_person_backButton);
		completeButton = (Button) this.findViewById(R.id.completeButton);
		titleText = (TextView) this.findViewById(R.id.infoperson_edit_text);
		inputEdit = (EditText) this.findViewById(R.id.infoperson_edit);
		sendCodeButton = (Button) this.findViewById(R.id.infoperson_sendRadom);
		codeEdit = (EditText) this.findViewById(R.id.infoperson_radom);
		passwordEdit = (EditText) this.findViewById(R.id.infoperson_password1);
		confirmPasswordEdit = (EditText) this.findViewById(R.id.infoperson_password2);
		pwdLayout = (RelativeLayout) this.findViewById(R.id.infoperson_pwd);
		showPwdCheck = (CheckBox) this.findViewById(R.id.infoperson_radiobutton);
		tipText = (TextView) this.findViewById(R.id.tip_register);
		verifyCodeHelper = new ResendCountdownTimer(this);

		Intent intent = getIntent();
		editType = intent.getStringExtra("个人信息");
		String content = intent.getStringExtra("个人信息内容");
		// With no mode in the intent, the screen falls back to the name editor.
		if (editType == null) {
			editType = "姓名";
		}
		// 占位文字"未填写"不作为输入值
		if (content != null && !"未填写".equals(content)) {
			inputEdit.setText(content);
			inputEdit.setSelection(content.length());
		}

		// Both password fields switch together between visible and masked text; setting the input
		// type replaces the whole value, so TYPE_CLASS_TEXT is set again each time.
		showPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
					confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
				} else {
					passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
					confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
				}
			}
		});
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
				// Any mode other than name or phone, an unknown one included, goes to register.
				if ("姓名".equals(editType)) {
					saveName();
				} else if ("电话".equals(editType)) {
					savePhone();
				} else {
					register();
				}
			}
		});
		sendCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is kept in codePhone only after it passes validation, so checkCode
				// can tell whether the field was edited after the code was sent.
				if (checkPhone(AnimationUtils.loadAnimation(InfoPersonalEditActivity.this, R.anim.shake))) {
					codePhone = inputEdit.getText().toString();
					new SendVerifyCodeTask(InfoPersonalEditActivity.this, InfoPersonalEditActivity.this).execute();
				}
			}
		});

		// Name mode hides every code and password view. Every other mode makes the field an
		// 11-digit phone entry with a 6-digit code, and only registration keeps the password area
		// and tip visible.
		if ("姓名".equals(editType)) {
			infoType = "USER_INFO_NAME";
			titleText.setText("姓名");
			inputEdit.setHint("请输入姓名");
			sendCodeButton.setVisibility(View.GONE);
			codeEdit.setVisibility(View.GONE);
			pwdLayout.setVisibility(View.GONE);
			showPwdCheck.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
		} else {
			infoType = "USER_INFO_PHONE";
			inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			// setFilters replaces any filters set before, so the length limit is the only filter
			// on these fields.
			inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			inputEdit.setHint(R.string.infoperson_input_phonenum_hint);
			sendCodeButton.setText("发送验证码");
			codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			codeEdit.setHint("请输入验证码");
			if ("电话".equals(editType)) {
				titleText.setText("电话");
				pwdLayout.setVisibility(View.GONE);
				showPwdCheck.setVisibility(View.GONE);
				tipText.setVisibility(View.GONE);
			} else {
				titleText.setText("注册");
				passwordEdit.setHint(R.string.infoperson_input_pwd_hint1);
				confirmPasswordEdit.setHint(R.string.infoperson_input_pwd_hint2);
				tipText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 保存姓名：已注册用户提交到服务器，未注册时只保存在本地
	 */
	private void saveName() {
		inputValue = inputEdit.getText().toString();
		// Only the empty string is rejected, so a name made of spaces passes.
		if ("".equals(inputValue)) {
			inputEdit.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			Toast.makeText(this, "姓名不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		UserInfo userInfo = new InfoPersonalRepository().loadUserInfo();
		userInfo.setPersonName(inputValue);
		// A null or empty cell phone means the user has no phone on record, so the name is saved
		// only to preferences under infoType and the screen closes at once. Otherwise the name is
		// sent by the task and the screen stays open while it runs.
		if (userInfo.getCellPhone() == null || "".equals(userInfo.getCellPhone())) {
			SharedPrefTool.setValue("SP_USER_INFO", infoType, inputValue);
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			PersonDataSendTask task = new PersonDataSendTask(this, userInfo);
			// Name and phone changes use mode 1, and registration uses mode 0.
			task.setMode(1);
			saveTask = task;
			task.execute();
		}
	}

	/**
	 * 修改电话：验证码通过后提交
	 */
	private void savePhone() {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		// The checks short-circuit, so the code is checked only once the number is valid, and at
		// most one toast appears.
		if (!checkPhone(shake) || !checkCode(shake)) {
			return;
		}
		inputValue = inputEdit.getText().toString();
		UserInfo userInfo = new InfoPersonalRepository().loadUserInfo();
		userInfo.setCellPhone(inputValue);
		PersonDataSendTask task = new PersonDataSendTask(this, userInfo);
		task.setMode(1);
		saveTask = task;
		task.execute();
	}

	/**
	 * 注册：验证码和两次输入的密码都通过后提交
	 */
	private void register() {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		if (!checkPhone(shake) || !checkCode(shake)) {
			return;
		}
		String password = passwordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();
		// Password checks run in this order: password empty, confirmation empty, then mismatch;
		// there is no length or strength rule.
		if ("".equals(password)) {
			passwordEdit.startAnimation(shake);
			Toast.makeText(this, "请输入密码！", Toast.LENGTH_LONG).show();
			return;
		}
		if ("".equals(confirmPassword)) {
			confirmPasswordEdit.startAnimation(shake);
			Toast.makeText(this, "请确认密码！", Toast.LENGTH_LONG).show();
			return;
		}
		if (!password.equals(confirmPassword)) {
			confirmPasswordEdit.startAnimation(shake);
			Toast.makeText(this, "确认密码有误，请检查！", Toast.LENGTH_LONG).show();
			return;
		}
		// inputValue is set only after every check has passed.
		inputValue = inputEdit.getText().toString();
		UserInfo userInfo = new InfoPersonalRepository().loadUserInfo();
		userInfo.setCellPhone(inputValue);
		userInfo.setPassword(password);
		PersonDataSendTask task = new PersonDataSendTask(this, userInfo);
		task.setMode(0);
		saveTask = task;
		task.execute();
	}

	/**
	 * 检查电话号码
	 */
	private boolean checkPhone(Animation shake) {
		String phone = inputEdit.getText().toString();
		// The empty check comes first so an empty field gets its own message before Validator is
		// asked.
		if ("".equals(phone)) {
			inputEdit.startAnimation(shake);
			Toast.makeText(this, "电话不能为空！", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!Validator.isPhoneNumber(phone)) {
			inputEdit.startAnimation(shake);
			Toast.makeText(this, "请填写正确的电话号码！", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * 检查验证码：须与发送的一致、发给当前填写的号码，且在30分钟内有效
	 */
	private boolean checkCode(Animation shake) {
		String code = codeEdit.getText().toString();
		String sendTime = SharedPrefTool.getValue("SP_USER_INFO", "USER_INFO_IDENTIFY_TIME", "");
		String identifyNumber = SharedPrefTool.getValue("SP_USER_INFO", "USER_INFO_IDENTIFY_NUM", "");
		if ("".equals(code)) {
			codeEdit.startAnimation(shake);
			Toast.makeText(this, "请填写验证码！", Toast.LENGTH_LONG).show();
			return false;
		}
		// If no code was sent on this screen, codePhone is still null and the phone comparison
		// fails, so the code is refused even when it matches the stored one.
		if (identifyNumber == null || !identifyNumber.equals(code)
				|| !inputEdit.getText().toString().equals(codePhone)) {
			codeEdit.startAnimation(shake);
			Toast.makeText(this, "验证码不正确！", Toast.LENGTH_LONG).show();
			return false;
		}
		try {
			// The send time must be in yyyyMMddHHmmss form, and the code expires 30 minutes later:
			// 30*60*1000 = 1,800,000 ms, so a code sent at 20:00:00 fails a check at 20:30:01.
			Date timeDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(sendTime);
			if (timeDate.getTime() + 30 * 60 * 1000L < System.currentTimeMillis()) {
				codeEdit.startAnimation(shake);
				Toast.makeText(this, "验证码已过期，请重新获取验证码！", Toast.LENGTH_LONG).show();
				return false;
			}
		} catch (ParseException e) {
			codeEdit.startAnimation(shake);
			Toast.makeText(this, "验证码已过期，请重新获取验证码！", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls are paired between onResume and onPause.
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
		// The timer is always cancelled; the save task is cancelled only if one exists and has not
		// already been cancelled.
		verifyCodeHelper.cancel();
		if (saveTask != null && !saveTask.isCancelled()) {
			saveTask.cancel(true);
			saveTask = null;
		}
		super.onDestroy();
	}
}
