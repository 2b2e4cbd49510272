/*
 * Loads the first page of the ranking list in the background and binds it to UserListActivity.
 * onPreExecute sets loading and shows listProgress. doInBackground picks the local table or the
 * server. onPostExecute replaces activity.items, wraps them in a new UserListAdapter, and then
 * shows a prompt or attaches the adapter and sets the total score. In the refresh branch it only
 * clears the activity's refreshing flag, with a toast.
 */
package cn.com.pelrara.publicinspect.home;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;

/**
 * 查询排行榜异步Task
 */
public final class UserListLoadTask extends AsyncTask{

	private int page = 1;
	private int pageSize = 10;
	private String keyword;
	private boolean refresh = false;
	private boolean hasLoaded = false;
	final UserListActivity activity;
	protected boolean loading = false;

	private UserDao userDao;
	public UserListLoadTask(UserListActivity na,int page, int pageSize, String keyword)
	{
		activity = na;
		this.page = page;
		this.pageSize = pageSize;
		this.keyword = keyword;
		this.refresh = false;
	}
	
	@Override
	protected final void onPreExecute(){
		loading = true;
		// Non-refresh loads show listProgress; onPostExecute hides it in either case.
		if (!refresh){
			hasLoaded = true;
			activity.listProgress.setVisibility(View.VISIBLE);
		}else{
			hasLoaded = false;
		}
		userDao = new UserDao();
		
		super.onPreExecute();
	}
	
	@Override
	protected final Object doInBackground(Object... arg0) {
		// With the map option on, the whole local table is returned and page and keyword play no
		// part; otherwise keyword and page go to the server query.
		if(AppConfig.isMapOpened()){
			return userDao.getUserList();
		}else{
			return userDao.fetchUserList(keyword,page,"");
		}
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		activity.listProgress.setVisibility(View.GONE);
		// A refresh leaves items and the adapter untouched and only reports that data was
		// refreshed.
		if (refresh) {
			loading = false;
			if (activity.refreshing) {
				Toast.makeText(activity, "数据已刷新！", Toast.LENGTH_SHORT).show();
				activity.refreshing = false;
			}
		} else {
			activity.items = (ArrayList) result;
			activity.adapter = new UserListAdapter(activity, activity.items);
			
			// Null means the query failed; the error prompt appears only when the new adapter
			// reports no data.
			if(activity.items == null){
				if(activity.adapter.getmData() == null){
					activity.listPrompt.setVisibility(View.VISIBLE);
					activity.listPrompt.setText("获取排行榜出错");
				}
			}else{
				// An empty list is pushed into the adapter and the no-data prompt is shown, but
				// the adapter is not attached to the list view.
				if(activity.items.size() == 0){
					if(activity.adapter.getmData() != null){
						activity.adapter.setmData(activity.items);
						activity.adapter.notifyDataSetChanged();
					}
					activity.listPrompt.setVisibility(View.VISIBLE);
					activity.listPrompt.setText("暂没有排行榜信息");
				}else{
					// The header total is the first item's totalScore; queryUserList never sets
					// it, so local results show 0.
					activity.userListView.setTotalNum(((UserInfo) activity.items.get(0)).getTotalScore());
					activity.userListView.getListView().setAdapter(activity.adapter);
					activity.adapter.notifyDataSetChanged();
				}
			}
			
		}
		
	}

	
}
