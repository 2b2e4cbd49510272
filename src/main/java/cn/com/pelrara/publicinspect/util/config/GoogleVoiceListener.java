/*
 * Voice-input choice handler that stores GOOGLE under the MOBILE_PAD_VOICE_INPUTTYPE setting and
 * updates the fragment's description text to match, reaching it through the owning
 * ConfigItemClickListener.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.content.DialogInterface;

import cn.com.pelrara.publicinspect.R;

final class GoogleVoiceListener implements DialogInterface.OnClickListener {
	final ConfigItemClickListener owner;

	GoogleVoiceListener(ConfigItemClickListener parent) {
		super();
		owner = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppConfig.setVersionValue("MOBILE_PAD_VOICE_INPUTTYPE", "GOOGLE");
		owner.fragment.voiceTypeDesText.setText(R.string.config_voicetype_google_des);
	}
}
