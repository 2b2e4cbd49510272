/*
 * Checks the server URL typed into the owner's input field, stores it in the versioned config and
 * then the app's live setting, and closes the dialog only when both the check and the save
 * succeed.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.Validator;

class ServerSettingsSaveListener implements View.OnClickListener {	
	FocusAnimator owner;
	private AlertDialog dialog;

	ServerSettingsSaveListener(FocusAnimator owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String errMsg="只能为数字、字母、英文符号（. : /）, 且不能为空.";
		boolean isSucceed=true;
		String content=owner.input.getText().toString();
		// Accepts only letters, digits, '.', ':' and '/', at least one character, so empty input
		// fails here.
		if(!Validator.matches2(content,"^[a-zA-Z0-9.:/]+$")){
			isSucceed=false;
			Toast.makeText(owner.context,errMsg,Toast.LENGTH_SHORT).show();
		}
		if(isSucceed){
			//去除后面可能存在的/
			if(content.lastIndexOf("/")==content.length()-1)
				content=content.substring(0,content.length()-1);
			
			isSucceed=AppConfig.setVersionValue("PUBLIC_INSPECT_GENERAL_SERVERURL", content);
			if(!isSucceed){
				Toast.makeText(owner.context,R.string.settings_serverport_fail,Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(owner.context,R.string.settings_serverport_ok,Toast.LENGTH_SHORT).show();
				AppConfig.setServerUrl(content);
			}
		}
		if(isSucceed)
			dialog.cancel();
		else
			FocusAnimator.access$3400(owner, owner.input);
	}
}
