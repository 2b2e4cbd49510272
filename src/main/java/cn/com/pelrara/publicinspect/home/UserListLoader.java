/*
 * Starts the ranking list. load creates the UserDao, runs a UserListLoadTask for page 1 with 10
 * items, and registers a UserListStepLoader for later pages.
 */
package cn.com.pelrara.publicinspect.home;

/**
 * 排行列表加载及分步加载监听
 */
public final class UserListLoader {

	private int page = 1;
	private int pageSize = 10;
	String keyword;
	UserDao userDao;

	final UserListActivity activity;
	
	public UserListLoader(UserListActivity na, String keyword) {
		activity = na;
		page = 1;
		pageSize = 10;
		this.keyword = keyword;
	}

	public final void load() {
		userDao = new UserDao();
		// userDao is assigned first because UserListStepLoader reaches it through this loader when
		// more pages are requested.
		UserListLoadTask t = new UserListLoadTask(activity, page, pageSize,keyword);
		t.execute();
		activity.userListView.setStepLoadEvents(new UserListStepLoader(this));
	}
}
