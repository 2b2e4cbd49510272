/*
 * Fragment for changing the login password. onCreate inflates the layout and wires the back and
 * submit buttons; the submit handler validates the two new-password entries and keeps the accepted
 * value in confirmedPassword. updatePassword starts a PasswordUpdateTask and shows a progress
 * dialog, and update later reads resultMap, closes that dialog and reports the outcome by toast.
 * update dismisses progressDialog without a null check, so it must only run after updatePassword
 * has shown it.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.BackButtonItem;
import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.Validator;

import java.util.Hashtable;

public class UpdatePasswordFragment extends BaseFragment {
	ViewGroup rootView;
	String confirmedPassword;
	EditText oldPasswordInput;
	EditText newPasswordInput;
	EditText confirmPasswordInput;
	private Button submitButton;
	private View.OnClickListener submitListener;
	private ProgressDialog progressDialog;

	private AsyncTask updateTask = null;
	// {iSuccess=<Boolean>,nCode=<Integer>,strReason=<String>}
	Hashtable resultMap = new Hashtable();

	@Override
	public ViewGroup onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built in onCreate, so this only returns the already inflated rootView.
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.password_update, null);
		Button backButton = (Button) rootView.findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// Registers a back-button entry with the main activity and uses the label of the item it
		// returns.
		BackButtonItem item = getMainActivity().addBackButton(new BackButtonItem("关于", null));
		backButton.setText(item.text);

		oldPasswordInput = (EditText) rootView.findViewById(R.id.txt_old_password);
		newPasswordInput = (EditText) rootView.findViewById(R.id.txt_new_password1);
		confirmPasswordInput = (EditText) rootView.findViewById(R.id.txt_new_password2);
		submitButton = (Button) rootView.findViewById(R.id.update_btnSubmit);
		// 添加"提交"按钮监听
		submitListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.update_btnSubmit:

					oldPasswordInput.getText().toString();// 原来密码
					String newPassword1 = newPasswordInput.getText().toString().trim();// 新密码1
					String newPassword2 = confirmPasswordInput.getText().toString().trim();// 新密码2
					// All three fields are cleared before validation, so after any rejection the
					// user has to retype every entry.
					oldPasswordInput.setText("");
					newPasswordInput.setText("");
					confirmPasswordInput.setText("");

					// An empty new password is rejected before the character check runs.
					if (newPassword1.equals("") || newPassword2.equals("")) {
						Toast.makeText(getActivity(), "新密码不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					// Both values are non-empty here because of the return above; each must also
					// pass Validator.isAlphanumeric.
					if (!newPassword1.equals("") && !newPassword2.equals("")) {
						if (!Validator.isAlphanumeric(newPassword1) || !Validator.isAlphanumeric(newPassword2)) {
							LogUtil.logWarning("[UpdatePasswordFragment]", "invalid user name");
							Toast.makeText(getActivity(), "密码只能由汉字、数字、字母、下划线组成", Toast.LENGTH_SHORT).show();
							return;
						}
					}

					// Compared after trimming, so " abc" and "abc " both count as "abc" and match.
					if (!newPassword1.equals(newPassword2)) {
						new AlertDialog.Builder(rootView.getContext()).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.alert_dialog_title)
								.setMessage("两次密码输入不一致，请重新输入！").setPositiveButton(R.string.alert_dialog_ok, new NoOpClickListener(this)).show();
						return;
					}
					// Only reached when both entries are non-empty, pass the character check and
					// are equal.
					confirmedPassword = newPassword1;

					break;
				}

			}
		};
		submitButton.setOnClickListener(submitListener);
	}

	public void updatePassword(int nType, String strOldpwd, String strNewpwd) {

		PasswordUpdater updater = new PasswordUpdater();

		// The task is kept in updateTask, and the progress dialog opened just after it is closed
		// later by update().
		updateTask = new PasswordUpdateTask(this, updater, nType, strOldpwd, strNewpwd);
		updateTask.execute();

		// 等待对话框
		progressDialog = ProgressDialog.show(getActivity(), "请稍候...", "正在修改,请稍候...", true);

	}

	public Boolean update() {
		Boolean returnValue = false;
		progressDialog.dismiss();
		// resultMap must hold iSuccess as a Boolean; on failure nCode must be an Integer and
		// strReason a String, or the casts throw.
		if (resultMap != null && resultMap.containsKey("iSuccess")) {
			if ((Boolean) resultMap.get("iSuccess")) {
				Toast.makeText(getActivity(), "修改密码成功.", Toast.LENGTH_SHORT).show();
				returnValue = true;
			} else {
				int code = (Integer) resultMap.get("nCode");
				String strReason = (String) resultMap.get("strReason");
				LogUtil.logDebug("[UpdatePasswordFragment]", "Error code:" + code);
				LogUtil.logDebug("[UpdatePasswordFragment]", "更新失败原因:" + strReason);
				// Codes 1, 2 and -1 show the returned reason as a toast; any other code is only
				// logged.
				switch (code) {
				case 1:
					Toast.makeText(getActivity(), strReason, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(getActivity(), strReason, Toast.LENGTH_SHORT).show();
					break;
				case -1:
					Toast.makeText(getActivity(), strReason, Toast.LENGTH_SHORT).show();
					break;
				}

			}
		} else {
			Toast.makeText(getActivity(), "解析登录结果错误,无法修改密码.", Toast.LENGTH_SHORT).show();
			LogUtil.logError("[UpdatePasswordFragment]", "登录结果Hashtable不包含KEY_PASS.");
		}
		// True only when iSuccess was true; a missing key or a failure gives false.
		return returnValue;
	}

}
