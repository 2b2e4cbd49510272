/*
 * Fetches the current user's ranking entry in the background and reports it in markPrompt.
 * onPreExecute shows markProgress and creates the UserDao. doInBackground asks the server for page
 * 1 filtered by userId. onPostExecute hides the progress and writes a failure, empty or
 * rank-and-points message.
 */
package cn.com.pelrara.publicinspect.home;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

/**
 * 用于获取用户个人信息的异步Task
 */
public final class PersonalScoreTask extends AsyncTask{

	final UserListActivity activity;
	private UserDao userDao;
	private String userId;
	private String userName;
	
	public PersonalScoreTask(UserListActivity ua,String userName,String userId){
		this.activity = ua;
		this.userName = userName;
		this.userId = userId;
	}
	@Override
	protected final void onPreExecute() {
		activity.markProgress.setVisibility(View.VISIBLE);
		this.userDao = new UserDao();
		super.onPreExecute();
	}
	@Override
	protected final Object doInBackground(Object... params) {
		// Page 1 stays page 1 after fetchUserList's conversion, (1-1)/10+1 = 1.
		return userDao.fetchUserList(userName,1,userId);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		activity.markProgress.setVisibility(View.GONE);
		activity.items = (ArrayList) result;
		// A null list means the request failed; an empty one means the user has no entry;
		// otherwise only the first item is used.
		if(activity.items == null){
			activity.markPrompt.setText("获取个人积分信息失败");
		}else{
			if(activity.items.size() == 0){
				activity.markPrompt.setText("暂没有个人积分信息");
			}else{
				activity.markPrompt.setText("您排在第"+((UserInfo) activity.items.get(0)).getRank()+"名,拥有积分"+((UserInfo) activity.items.get(0)).getPoints()+"分。");
			}
		}
	}
}
