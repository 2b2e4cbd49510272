/*
 * Groups the rank and name text views of one ranking row, together with the given UserListAdapter.
 */
package cn.com.pelrara.publicinspect.home;

import android.widget.TextView;

final class UserViewHolder {

	final UserListAdapter adapter;
	
	UserViewHolder(UserListAdapter ua) {
		adapter = ua;
	}
	
	/**
	 * 排名
	 */
	TextView rankView;
	
	/**
	 * 姓名
	 */
	TextView nameView;

}
