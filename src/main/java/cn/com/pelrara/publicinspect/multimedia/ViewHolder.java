/*
 * Holds one row's child views and title buffer for FileMusicPickerActivity's adapter, so rebinding
 * a recycled row needs no findViewById lookups.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.database.CharArrayBuffer;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * FileMusicPickerActivity中一行音乐文件的视图缓存
 */
final class ViewHolder {
	final FileMusicPickerActivity.TrackListAdapter adapter;
	TextView line1;
	TextView line2;
	TextView duration;
	CheckBox checkBox;
	ImageView playIndicator;
	/**
	 * Reused on each bind, so copying a title needs no new String.
	 */
	CharArrayBuffer charBuffer;

	ViewHolder(FileMusicPickerActivity.TrackListAdapter adapter) {
		this.adapter = adapter;
	}
}
