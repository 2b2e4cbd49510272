/*
 * Holder of the views of one child-list row: text fields for the reporter and content, an
 * attachment image grid, and the praise and trample counts, icons and layouts. PraiseHandler and
 * TrampleHandler write its vote counts, icons and clickability when a vote result arrives.
 */
package cn.com.pelrara.publicinspect.home;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.widget.XGridView;

final class ViewHolder {
	final BMServiceChildListActivity activity;

	ImageView avatarView;// 头像
	TextView nameView;// 上报姓名
	TextView addressView;// 事件来源
	TextView dateView;// 上报时间
	TextView contentView;// 内容

	XGridView imageGrid;// 显示附件信息图片网格模式
	RelativeLayout imageLayout;// 图片网格

	TextView praiseCount;// 赞人数
	TextView trampleCount;// 踩人数


	ImageView praiseIcon;// 点赞图标
	ImageView trampleIcon;// 点踩图标
	LinearLayout praiseLayout;
	LinearLayout trampleLayout;

	ViewHolder(BMServiceChildListActivity bmServiceChildListActivity) {
		super();
		activity = bmServiceChildListActivity;
	}
}
