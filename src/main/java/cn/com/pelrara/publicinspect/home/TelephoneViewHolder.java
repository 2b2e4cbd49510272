package cn.com.pelrara.publicinspect.home;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a telephone row's name, number and call views for CGTelephoneActivity's adapter.
 */
final class TelephoneViewHolder {

	final CGTelephoneActivity.MyAdapter adapter;

	TelephoneViewHolder(CGTelephoneActivity.MyAdapter ma) {
		adapter = ma;
	}

	/**
	 * 名称
	 */
	TextView nameText;

	/**
	 * 电话号码
	 */
	TextView telephoneText;

	/**
	 * 拨号图标
	 */
	ImageView callImage;

}
