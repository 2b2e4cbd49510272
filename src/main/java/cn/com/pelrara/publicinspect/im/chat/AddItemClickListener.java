/*
 * Turns a tap on one of the two add-panel items into a capture action: result code 0 opens the
 * camera and code 1 opens the gallery picker.
 */
package cn.com.pelrara.publicinspect.im.chat;

import cn.com.pelrara.publicinspect.PhotoHelper;
import cn.com.pelrara.publicinspect.ResultCallback;

final class AddItemClickListener implements ResultCallback {
	final ChatInputHolder holder;

	AddItemClickListener(ChatInputHolder h) {
		holder = h;
	}

	@Override
	public final void onResult(int resultCode, Object data) {
		switch (resultCode) {
			case 0 :
				// Each branch stores a fresh PhotoHelper on the holder because the camera branch
				// of handleImageResult later reads holder.recorder to get the captured file.
				holder.recorder = new PhotoHelper();
				holder.recorder.startCamera(holder.activity);
				break;
			case 1 :
				holder.recorder = new PhotoHelper();
				PhotoHelper.pickFromGallery(holder.activity);
				break;
		}
	}
}
