package cn.com.pelrara.publicinspect.infopersonal;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 消息列表项
 */
final class MyMessageItemHolder {

	/** 当前所属适配器 */
	final MyMessageListAdapter adapter;

	/**
	 * 构造函数
	 * @param adapter 当前所属适配器
	 */
	MyMessageItemHolder(final MyMessageListAdapter adapter) {
		this.adapter = adapter;
	}

	/** 标题视图 */
	TextView titleText;
	/** 内容视图 */
	TextView contentText;
	/** 时间视图 */
	TextView timeText;

	/** 图标 */
	ImageView icon;
}
